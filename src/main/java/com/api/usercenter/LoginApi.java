/*
 * Handles sign-in, third-party sign-in, SMS codes, account checks and the first step of
 * unregistering against the user-center service. Most methods build one request and pass it to
 * requestWithLifecycle. Their success handlers add side effects such as saving user info and
 * uploading pending collected data before the caller's callback runs. requestUnregister builds its
 * own chain instead, so it can check the account first and only then request an SMS code.
 */
package com.api.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.api.CallBack;
import com.api.entity.BaseUserEntity;
import com.api.entity.CreditsTaskEntity;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.NBSAppAgent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.activity.BindPhoneActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.db.CollectDataManager;
import com.calbedor.bj.zxs.utils.ACache;
import com.calbedor.bj.zxs.utils.OperationUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import javax.annotation.Nullable;

/**
 * 登录、注册相关接口
 */

public class LoginApi extends BaseUserApi {


    public void loginByAccount(String userAccount, String password, boolean loginWithMsgCode, final CallBack<LoginEntity.DataBean> callBack) {
        Observable<LoginEntity> observable;
        // When loginWithMsgCode is true, the same password argument goes to the check-code
        // endpoint instead of the password login.
        if (loginWithMsgCode)
            observable = userCenterService.loginWithCheckCode(userAccount, password);
        else
            observable = userCenterService.login(userAccount, password);
        requestWithLifecycle(AppApplication.getInstance(), observable, new CallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity) {
                AppApplication context = AppApplication.getInstance();
                LoginEntity.DataBean dataBean = entity.getData();

                // Crash reports are tagged with the user id and the push registration id before
                // any local state changes.
                NBSAppAgent.setUserCrashMessage("userId", dataBean.getId());
                NBSAppAgent.setUserCrashMessage("registrationId", JPushInterface.getRegistrationID(context));

                // Steps run in this order before the caller hears of success: store the phone,
                // save user info, record an operation, upload pending collected data.
                SharePreferences.setUserPhone(context, dataBean.getTelephone());
                // 登录成功
                UserInfoUtils.saveUserInfo(dataBean);
                OperationUtil.recordOperation("10", null);
                CollectDataManager.getInstance().uploadPending();
                callBack.onSuccess(dataBean);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    public void loginByThirdParty(final String type, String openId, String accessToken, String unionid, final CallBack<LoginEntity.DataBean> callBack) {
        Observable<LoginEntity> observable = userCenterService.thirdLogin(type, openId, accessToken, unionid);
        requestWithLifecycle(AppApplication.getInstance(), observable, new CallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity) {
                String id = entity.getData().getId();
                String telePhone = entity.getData().getTelephone();
                // Shows the bind-phone screen only when this account id has no entry in the
                // accountHistory cache and the response has no phone; the id is then recorded, so
                // the prompt is not repeated for that id while the entry remains.
                if (TextUtils.isEmpty(ACache.get(AppApplication.getInstance(), "accountHistory").getAsString(id)) && TextUtils.isEmpty(telePhone)) {
                    Intent intent = new Intent(AppApplication.getInstance(), BindPhoneActivity.class);
                    intent.putExtra("showTips", true);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppApplication.getInstance().startActivity(intent);
                    ACache.get(AppApplication.getInstance(), "accountHistory").put(id, "true");

                }
                LoginEntity.DataBean dataBean = entity.getData();
                AppApplication context = AppApplication.getInstance();
                // 登录成功
                UserInfoUtils.saveUserInfo(dataBean);
                // For third-party sign-ins the stored phone is reset to empty after user info has
                // been saved.
                SharePreferences.setUserPhone(context, "");
                String platform = "";
                // The type is matched case-insensitively, e.g. "WeChat" takes the wechat branch;
                // an unknown type leaves the label empty, so the toast shows only the suffix.
                if ("qq".equalsIgnoreCase(type)) {
                    platform = "QQ";
                } else if ("wechat".equalsIgnoreCase(type)) {
                    platform = "微信";
                } else if ("weibo".equalsIgnoreCase(type)) {
                    platform = "微博";
                }
                ToastUtils.show(platform + "登录成功");

                CollectDataManager.getInstance().uploadPending();

                callBack.onSuccess(entity.getData());
            }

            @Override
            public void onError(ApiException e) {

                // Same label mapping as on success, so the failure toast names the same platform.
                String platform = "";
                if ("qq".equalsIgnoreCase(type)) {
                    platform = "QQ";
                } else if ("wechat".equalsIgnoreCase(type)) {
                    platform = "微信";
                } else if ("weibo".equalsIgnoreCase(type)) {
                    platform = "微博";
                }
                ToastUtils.show(platform + "登录失败");
                callBack.onError(e);
            }
        });
    }

    /**
     * The callback may be null; the success and error toasts are shown either way.
     */
    public void sendMsgCode(String phoneNo, @Nullable final CallBack<String> callBack) {
        Observable<CreditsTaskEntity> observable = userCenterService.sendCheckCode(phoneNo);
        requestWithLifecycle(AppApplication.getInstance(), observable, new CallBack<CreditsTaskEntity>() {
            @Override
            public void onSuccess(CreditsTaskEntity entity) {
                ToastUtils.show(R.string.send_msgcode_success);
                if (callBack != null) {
                    // Only the response code string is forwarded, not the whole entity.
                    callBack.onSuccess(entity.getCode());
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(e.getMessage());
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void requestUnregister(RxAppCompatActivity activity, final String account, @NonNull final CallBack<String> back) {
        // Account check first, then SMS code; the chain is bound to the activity's destroy event,
        // so nothing is delivered after that screen is destroyed.
        userCenterService.checkUser(account).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Function<BaseUserEntity, ObservableSource<CreditsTaskEntity>>() {
                    @Override
                    public ObservableSource<CreditsTaskEntity> apply(BaseUserEntity baseUserEntity) throws Exception {
                        return checkUnregisterResult(baseUserEntity);
                    }

                    public ObservableSource<CreditsTaskEntity> checkUnregisterResult(BaseUserEntity baseUserEntity)
                            throws Exception {
                        // A successful account check becomes ApiException code 9 with the
                        // unregister message, so no code is sent; otherwise the SMS code request
                        // runs.
                        if (baseUserEntity.getSuccess()) {
                            ApiException ex = new ApiException(9, AppApplication.getInstance().getResources().getString(R.string.user_unregister));
                            return Observable.error(ex);
                        }
                        // Only this inner response passes through the result filter; the outer
                        // checkUser response is judged solely by getSuccess.
                        return userCenterService.sendCheckCode(account)
                                .map(new UserCenterResultFilter());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreditsTaskEntity>() {
                    public void handleResult(CreditsTaskEntity creditsTaskEntity) throws Exception {
                        back.onSuccess(creditsTaskEntity.getCode());
                    }

                    @Override
                    public void accept(CreditsTaskEntity creditsTaskEntity) throws Exception {
                        handleResult(creditsTaskEntity);
                    }
                }, new Consumer<Throwable>() {
                    // Mirrors the base error handling: throwables that are not ApiException are
                    // converted before they reach the callback, which must be non-null here.
                    public void handleError(Throwable e) throws Exception {
                        if (e instanceof ApiException) {
                            back.onError((ApiException) e);
                        } else {
                            back.onError(FactoryException.fromThrowable(e));
                        }
                    }

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                });

    }

    public void checkAccount(RxAppCompatActivity activity, String userAccount, String checkCode, final CallBack<BaseUserEntity> callBack) {
        // Verifies the code for the account and passes the result or error through unchanged,
        // bound to the given activity's lifecycle.
        Observable<BaseUserEntity> observable = userCenterService.verifyCheckCode(userAccount, checkCode);
        requestWithLifecycle(activity, observable, new CallBack<BaseUserEntity>() {
            @Override
            public void onSuccess(BaseUserEntity entity) {
                callBack.onSuccess(entity);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }
}
