/*
 * Wraps the user-center account-setting requests in RxJava chains. Each chain runs the network
 * call on the io scheduler, copies the server's answer into local preferences or stored user info,
 * and reports to a CallBack on the main thread. Each method that builds its own chain starts from
 * one call on userCenterService, usually passes the response through UserCenterResultFilter, and
 * binds the chain to the activity so it is disposed on destroy. Throwables are converted with
 * FactoryException.fromThrowable before reaching callback.onError. verifyAccountBinding chains two
 * requests, while checkBeforeBind hands its request to the inherited requestWithLifecycle and
 * interprets the server code itself.
 */
package com.api.usercenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.BaseUserEntity;
import com.api.entity.CheckBeforeBindEntity;
import com.api.entity.CreditsTaskEntity;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.cns.mc.activity.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UserInfoUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UserSettingApi extends BaseUserApi {

    /**
     * Asks the server to unbind an account of the given type, then clears the matching bind flag
     * in SharePreferences before reporting success. The flag is cleared inside map, which runs on
     * an io thread because no observeOn precedes it.
     */
    @SuppressLint("CheckResult")
    public void unbindAccount(RxAppCompatActivity activity, String token, String account, String accountType, final CallBack<String> callback) {
        userCenterService.unbindAccount(token, account, accountType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())
                .map(new Function<LoginEntity, LoginEntity>() {
                    @Override
                    public LoginEntity apply(LoginEntity baseEntity) throws Exception {
                        // Clear the locally stored bind flag of the unbound platform
                        int index = -1;
                        // Only "qq", "wechat" and "weibo" are recognised. Any other type leaves
                        // index at -1, so no flag is cleared, yet the callback still succeeds. A
                        // null accountType makes the string switch throw NullPointerException,
                        // which ends in onError. Example: "weibo" gives index 2 and clears the
                        // Sina flag.
                        switch (accountType) {
                            case "wechat":
                                index = 1;
                                break;
                            case "weibo":
                                index = 2;
                                break;
                            case "qq":
                                index = 0;
                                break;
                        }

                        switch (index) {
                            case 0:
                                SharePreferences.setBindQq(AppApplication.getInstance(), false);
                                break;
                            case 1:
                                SharePreferences.setBindWechat(AppApplication.getInstance(), false);
                                break;
                            case 2:
                                SharePreferences.setBindSina(AppApplication.getInstance(), false);
                                break;
                        }
                        return baseEntity;
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity baseEntity) throws Exception {
                        // The response body is dropped; callers only learn that the unbind went
                        // through.
                        callback.onSuccess("");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });
    }

    /**
     * Binds a further account to the logged-in user, with isReverse sent as the string "yes" or
     * "no". The returned user data is stored locally and then handed to the callback.
     */
    @SuppressLint("CheckResult")
    public void bindAccount(RxAppCompatActivity activity, String token, String account, String accountType, String accountName,
                            boolean isReverse, final CallBack<LoginEntity.DataBean> callback) {
        userCenterService.bindAccount(token, account, accountType, accountName, isReverse ? "yes" : "no")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<LoginEntity, LoginEntity.DataBean>() {
                    @Override
                    public LoginEntity.DataBean apply(LoginEntity baseEntity) throws Exception {
                        // If the response carries no data, the next line throws
                        // NullPointerException and the chain ends in onError instead of onSuccess.
                        LoginEntity.DataBean loginData = baseEntity.getData();
                        SharePreferences.setUserPhone(activity, loginData.getTelephone());
                        UserInfoUtils.saveUserInfo(loginData);
                        return loginData;
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEntity.DataBean>() {
                    @Override
                    public void accept(LoginEntity.DataBean dataBean) throws Exception {
                        callback.onSuccess(dataBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });
    }


    /**
     * Changes only the nickname. changeNickInfo always sends nickname, sex and birthday, so the
     * other two go as empty strings. On success the new nickname is saved and a toast is shown
     * from the main thread before the callback gets the raw response.
     */
    @SuppressLint("CheckResult")
    public void updateNickname(RxAppCompatActivity activity, String token, final String nickName, final CallBack<LoginEntity> callback) {
        userCenterService.changeNickInfo(token, nickName, "", "")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<LoginEntity, LoginEntity>() {
                    @Override
                    public LoginEntity apply(LoginEntity baseEntity) throws Exception {
                        // The value saved is the nickName argument, not a value read back from the
                        // response.
                        SharePreferences.setNickName(AppApplication.getInstance(), nickName);
                        ToastUtils.show(R.string.change_nickname_success);
                        return baseEntity;
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity baseEntity) throws Exception {
                        callback.onSuccess(baseEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });

    }

    /**
     * Same request as updateNickname with only the sex field filled; the given gender string is
     * saved as-is once the response passes the filter.
     */
    @SuppressLint("CheckResult")
    public void updateGender(RxAppCompatActivity activity, String token, final String gender, final CallBack<LoginEntity> callback) {
        userCenterService.changeNickInfo(token, "", gender, "")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<LoginEntity, LoginEntity>() {
                    @Override
                    public LoginEntity apply(LoginEntity baseEntity) throws Exception {
                        SharePreferences.setSex(AppApplication.getInstance(), gender);
                        ToastUtils.show("修改性别成功");
                        return baseEntity;
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity baseEntity) throws Exception {
                        callback.onSuccess(baseEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });

    }

    /**
     * Same request with only the birthday field filled. The birthday string is stored unchanged,
     * so its format is whatever the caller passed.
     */
    @SuppressLint("CheckResult")
    public void updateBirthday(RxAppCompatActivity activity, String token, final String birthday, final CallBack<LoginEntity> callback) {
        userCenterService.changeNickInfo(token, "", "", birthday)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<LoginEntity, LoginEntity>() {
                    @Override
                    public LoginEntity apply(LoginEntity baseEntity) throws Exception {
                        SharePreferences.setBirthday(AppApplication.getInstance(), birthday);
                        ToastUtils.show("修改日期成功");
                        return baseEntity;
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity baseEntity) throws Exception {
                        callback.onSuccess(baseEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });

    }

    /**
     * Ends the session on the server and drops the stored user info on the device.
     */
    @SuppressLint("CheckResult")
    public void logout(RxAppCompatActivity activity, String token, final CallBack<BaseUserEntity> callback) {
        userCenterService.logout(token)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new UserCenterResultFilter())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseUserEntity>() {
                    @Override
                    public void accept(BaseUserEntity baseEntity) throws Exception {
                        UserInfoUtils.clearUserInfo();
                        callback.onSuccess(baseEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Local user info is cleared on failure too, so the device ends up logged
                        // out even when the server call errors or the network is down.
                        UserInfoUtils.clearUserInfo();
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });
    }

    /**
     * Uploads a new avatar. Unlike the other chains this one has no UserCenterResultFilter, so a
     * response whose getSuccess is false still reaches callback.onSuccess, and the caller must
     * inspect it.
     */
    @SuppressLint("CheckResult")
    public void updateAvatar(RxAppCompatActivity activity, String token, String headImage, String fileName, final CallBack<LoginEntity> callback) {
        userCenterService.changeHeadImage(token, headImage, fileName)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<LoginEntity, LoginEntity>() {
                    @Override
                    public LoginEntity apply(LoginEntity loginEntity) throws Exception {
                        // Runs on an io thread. The image URL is stored only when the request
                        // succeeded and returned a non-empty one, and a success with null data
                        // throws here and goes to onError. In the remaining cases, including a
                        // success with an empty URL, local user info is cleared if the server
                        // flags relogin.
                        if (loginEntity.getSuccess() && !TextUtils.isEmpty(loginEntity.getData().getHeadImg())) {
                            SharePreferences.setHeadImg(AppApplication.getInstance(), loginEntity.getData().getHeadImg());
                        } else if (loginEntity.isIsRelogin()) {
                            UserInfoUtils.clearUserInfo();
                        }
                        return loginEntity;
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEntity>() {
                    @Override
                    public void accept(LoginEntity baseEntity) throws Exception {
                        callback.onSuccess(baseEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });

    }

    /**
     * Checks the user name against the account through checkBinding. Only if that response passes
     * UserCenterResultFilter does it request a verification code for the same user name. The
     * callback receives the code request's CreditsTaskEntity, and the checkBinding body is
     * discarded.
     */
    @SuppressLint("CheckResult")
    public void verifyAccountBinding(RxAppCompatActivity activity, String userName, String token,final CallBack<CreditsTaskEntity> callback) {
        userCenterService.checkBinding(userName, token)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .map(new UserCenterResultFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseUserEntity, ObservableSource<CreditsTaskEntity>>() {
                    @Override
                    public ObservableSource<CreditsTaskEntity> apply(BaseUserEntity baseEntity) throws Exception {
                        // The inner request is also bound to activity destruction and filtered, so
                        // a rejected code request ends in onError just like a rejected binding
                        // check.
                        return userCenterService.sendCheckCode(userName).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).map(new UserCenterResultFilter());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreditsTaskEntity>() {
                    @Override
                    public void accept(CreditsTaskEntity baseEntity) throws Exception {
                        callback.onSuccess(baseEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(FactoryException.fromThrowable(throwable));
                    }
                });

    }

    /**
     * 检测更换绑定前的操作是否允许
     */
    public void checkBeforeBind(RxAppCompatActivity activity, String token, String account, String accountType, @NonNull final CallBack<CheckBeforeBindEntity> callback) {
        // Rather than building its own chain, this relies on requestWithLifecycle and maps the
        // entity's code field onto the outer callback.
        requestWithLifecycle(activity, userCenterService.checkBeforeBind(token, account, accountType), new CallBack<CheckBeforeBindEntity>() {
            @Override
            public void onSuccess(CheckBeforeBindEntity t) {
                // Codes "1" and "0" count as allowed, and "-1" and "2" as refused, each refusal
                // becoming ApiException 9 with the server message. Any other code, null included,
                // calls neither callback method, so the caller gets no answer.
                String code = t.getCode();
                if ("-1".equals(code)) {
                    callback.onError(new ApiException(9, t.getMessage()));
                } else if ("1".equals(code)) {
                    callback.onSuccess(t);
                } else if ("2".equals(code)) {
                    callback.onError(new ApiException(9, t.getMessage()));
                } else if ("0".equals(code)) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors from the request itself are passed through unchanged.
                callback.onError(e);
            }
        });
    }

}
