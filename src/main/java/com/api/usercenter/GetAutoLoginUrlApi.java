package com.api.usercenter;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.AutoLoginUrlEntity;
import com.api.exception.ApiException;

/**
 * 免登录地址：用户中心给出带登录状态的活动页地址
 */
public class GetAutoLoginUrlApi extends BaseUserApi {

    /**
     * Asks the user centre for the address that opens redirectUrl (already URL-encoded) signed in
     * as the user of token, and hands the address to callBack. The request ends with the activity
     * when context is one.
     */
    public void getAutoLoginUrl(Context context, String token, String redirectUrl, final CallBack<String> callBack) {
        requestWithLifecycle(context, userCenterService.getAutoLoginUrl(token, redirectUrl), new CallBack<AutoLoginUrlEntity>() {
            @Override
            public void onSuccess(AutoLoginUrlEntity entity) {
                callBack.onSuccess(entity.getUrl());
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }
}
