/*
 * Fetches points-center data for the current token and either returns it to a caller or stores
 * task thresholds in global settings. The center screen loads header and task list in parallel and
 * merges them with zip. The detail and threshold calls each send a single request. Every call goes
 * through requestWithLifecycle, so results arrive on the main thread and failures come back as
 * ApiException.
 */
package com.api.usercenter;

import com.api.CallBack;
import com.api.entity.IntegralCenterAllInfoEntity;
import com.api.entity.IntegralCenterHeadEntity;
import com.api.entity.IntegralCenterItemEntity;
import com.api.entity.IntegralCenterListEntity;
import com.api.entity.IntegralDetailsListEntity;
import com.api.exception.ApiException;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

public class GetPonitsCenterInfoApi extends BaseUserApi {

    public void getIntegralCenterInfo(RxAppCompatActivity activity, final CallBack<IntegralCenterAllInfoEntity> callBack) {
        // Merges one header response and one list response; the merged entity is marked
        // successful, and it needs relogin if either part does.
        BiFunction<IntegralCenterHeadEntity, IntegralCenterListEntity, IntegralCenterAllInfoEntity> function = new BiFunction<IntegralCenterHeadEntity, IntegralCenterListEntity, IntegralCenterAllInfoEntity>() {
            @Override
            public IntegralCenterAllInfoEntity apply(IntegralCenterHeadEntity headEntity, IntegralCenterListEntity listEntity) throws Exception {
                IntegralCenterAllInfoEntity entity = new IntegralCenterAllInfoEntity();
                if (headEntity.isIsRelogin() || listEntity.isIsRelogin()) {
                    entity.setIsRelogin(true);
                }
                entity.setSuccess(true);
                entity.setHeadEntity(headEntity);
                entity.setListEntity(listEntity);
                return entity;
            }
        };
        Observable<IntegralCenterHeadEntity> ob1 = userCenterService.getCredits(AppConstant.userToken);
        Observable<IntegralCenterListEntity> ob2 = userCenterService.getCreditsTaskList(AppConstant.userToken);
        // zip emits only after both requests answer and fails as soon as either fails; the result
        // filter then sees only the merged entity, not the two raw responses.
        Observable<IntegralCenterAllInfoEntity> ob3 = Observable.zip(ob1, ob2, function);
        requestWithLifecycle(activity, ob3, new CallBack<IntegralCenterAllInfoEntity>() {
            @Override
            public void onSuccess(IntegralCenterAllInfoEntity entity) {
                callBack.onSuccess(entity);
            }
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * 积分明细的一页：startDay 到 endDay（yyyy-MM-dd，空为不限）之间的记录，新的在前
     */
    public void getIntegralDetails(RxAppCompatActivity activity, int pageIndex, int pageSize, String startDay, String endDay,
                                   final CallBack<IntegralDetailsListEntity> callBack) {
        // The page index is sent as a string while the page size stays an int; the caller's
        // callback is passed straight through.
        requestWithLifecycle(activity, userCenterService.getCreditsDetail(AppConstant.userToken, String.valueOf(pageIndex), pageSize, startDay, endDay), callBack);
    }

    public void loadTaskConditions() {
        requestWithLifecycle(AppApplication.getInstance(), userCenterService.getCreditsTaskList(AppConstant.userToken), new CallBack<IntegralCenterListEntity>() {
            @Override
            public void onSuccess(IntegralCenterListEntity entity) {
                // Each known task code sets a global threshold in seconds from its condition text,
                // e.g. a playVideo item with condition "30" sets videoWatchSeconds to 30; unknown
                // codes are skipped.
                for (IntegralCenterItemEntity itemEntity : entity.getList()) {
                    if ("watchLive".equals(itemEntity.getTaskCode())) {
                        // A condition that is not an integer throws here, which stops the loop and
                        // ends in the empty onError, so the remaining items keep their old values.
                        AppConstant.liveWatchSeconds = Integer.parseInt(itemEntity.getCondition());
                    } else if ("listen".equals(itemEntity.getTaskCode())) {
                        AppConstant.listenSeconds = Integer.parseInt(itemEntity.getCondition());
                    } else if ("playVideo".equals(itemEntity.getTaskCode())) {
                        AppConstant.videoWatchSeconds = Integer.parseInt(itemEntity.getCondition());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

}
