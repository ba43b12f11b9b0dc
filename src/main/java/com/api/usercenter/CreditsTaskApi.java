/*
 * Reports a completed points task to the server and records locally which task types are disabled.
 * The request uses the application context, so it is not tied to any activity lifecycle. The
 * outcome is handled inside the anonymous callback instead of being returned to the caller.
 */
package com.api.usercenter;

import com.api.CallBack;
import com.api.entity.CreditsTaskEntity;
import com.api.entity.PointsEnableEntity;
import com.api.exception.ApiException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.dao.PointsEnableEntityDao;
import com.calbedor.bj.zxs.db.DaoManager;
import com.calbedor.bj.zxs.presenter.PointsManager;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UserInfoUtils;

import io.reactivex.Observable;

/**
 * 提交积分任务
 */

public class CreditsTaskApi extends BaseUserApi {

    public CreditsTaskApi() {
        setSilent(false);
    }

    public void submitCreditsTask(final PointsManager.PointsActionType actionType) {
        // The server identifies the task by the action type's name, which is also the key of the
        // local row written below.
        Observable<CreditsTaskEntity> observable = userCenterService.completeCreditsTask(AppConstant.userToken, actionType.getName());
        requestWithLifecycle(AppApplication.getInstance(), observable, new CallBack<CreditsTaskEntity>() {
            @Override
            public void onSuccess(CreditsTaskEntity entity) {
                // Code "0" only shows the server message, and only while the app is in the
                // foreground; any other code except "1" that reaches here is ignored.
                if ("0".equals(entity.getCode())) {
                    if (AppConstant.isForeground) {
                        ToastUtils.show(entity.getMessage());
                    }
                } else if ("1".equals(entity.getCode())) {
                    // Code "1" disables this task type: the existing row for the type gets enable
                    // false and the current time, or a new row with those values is inserted.
                    PointsEnableEntity pointsEnableEntity = DaoManager.getInstance().getSession().getPointsEnableEntityDao()
                            .queryBuilder().where(PointsEnableEntityDao.Properties.Type.eq(actionType.getName())).unique();
                    if (null != pointsEnableEntity) {
                        pointsEnableEntity.setEnable(false);
                        pointsEnableEntity.setTime(System.currentTimeMillis());
                        DaoManager.getInstance().getSession().getPointsEnableEntityDao().update(pointsEnableEntity);
                    } else {
                        PointsEnableEntity entity2 = new PointsEnableEntity();
                        entity2.setTime(System.currentTimeMillis());
                        entity2.setEnable(false);
                        entity2.setType(actionType.getName());
                        DaoManager.getInstance().getSession().getPointsEnableEntityDao().insert(entity2);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Error code 8 clears stored user info; other errors are ignored.
                if (e.getCode() == 8) {
                    UserInfoUtils.clearUserInfo();
                }
            }
        });

    }
}
