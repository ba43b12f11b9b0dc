/*
 * Platform login listener. After the share SDK authorizes a platform, it sends the platform's user
 * id, token and unionid to LoginApi.loginByThirdParty. Every outcome is posted to the activity's
 * UI thread before calling one of three abstract hooks. A platform error and a failed server login
 * both end in onLoginError, so subclasses cannot tell them apart.
 */
package com.calbedor.bj.zxs.listener;

import android.app.Activity;

import com.api.CallBack;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.usercenter.LoginApi;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方登录：平台授权成功后用平台账号登录用户中心，结果在主线程回调
 */
public abstract class ZxsUmAuthListener implements PlatformActionListener {

    /**
     * Used only to post results onto its UI thread.
     */
    private final Activity activity;

    public ZxsUmAuthListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // User id and token come from the platform's stored credentials, not from res.
        PlatformDb db = platform.getDb();
        // A null res or a missing key sends an empty unionid.
        Object unionid = res == null ? null : res.get("unionid");
        new LoginApi().loginByThirdParty(typeOf(platform.getName()), db.getUserId(), db.getToken(),
                unionid == null ? "" : unionid.toString(), new CallBack<LoginEntity.DataBean>() {
                    @Override
                    public void onSuccess(final LoginEntity.DataBean dataBean) {
                        // Posting to the UI thread lets subclass hooks update views directly,
                        // whatever thread LoginApi calls back on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoginSuccess(dataBean);
                            }
                        });
                    }

                    @Override
                    public void onError(ApiException e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoginError();
                            }
                        });
                    }
                });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoginError();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoginCancel();
            }
        });
    }

    /**
     * 用户中心的 thirdLoginType：qq、wechat、weibo
     */
    private static String typeOf(String platformName) {
        // An unknown platform name is passed through unchanged as the login type.
        if (QQ.NAME.equals(platformName)) {
            return "qq";
        } else if (Wechat.NAME.equals(platformName)) {
            return "wechat";
        } else if (SinaWeibo.NAME.equals(platformName)) {
            return "weibo";
        }
        return platformName;
    }

    public abstract void onLoginSuccess(LoginEntity.DataBean loginBean);

    public abstract void onLoginError();

    public abstract void onLoginCancel();
}
