/*
 * Loads the activity entrances in the current script setting through BaseApi.request. load and
 * refresh send the same request and differ only in whether the result is also posted on the
 * default EventBus.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.ActivityEntranceEntity;
import com.api.exception.ApiException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.event.NotifyActivityEntranceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取活动入口（悬浮按钮、轮播、签到、商城、积分）
 */
public class GetActivityEntranceApi extends BaseApi {

    public GetActivityEntranceApi(Context context) {
        super(context);
    }

    private String language() {
        // The simplified-text setting asks for "chs"; any other value of textFont, including null,
        // asks for "cht".
        return AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
    }

    /**
     * 结果只交给 callBack。
     */
    public void load(CallBack<ActivityEntranceEntity> callBack) {
        request(apiService.fetchActivityEntrance(language()), callBack);
    }

    /**
     * 成功时先发出 NotifyActivityEntranceEvent，让各列表和我的页面更新入口，再交给 callBack。
     */
    public void refresh(final CallBack<ActivityEntranceEntity> callBack) {
        request(apiService.fetchActivityEntrance(language()), new CallBack<ActivityEntranceEntity>() {
            @Override
            public void onSuccess(ActivityEntranceEntity entity) {
                EventBus.getDefault().post(new NotifyActivityEntranceEvent(entity));
                callBack.onSuccess(entity);
            }

            @Override
            public void onError(ApiException e) {
                // Errors are not posted on the EventBus; only the caller hears of them.
                callBack.onError(e);
            }
        });
    }
}
