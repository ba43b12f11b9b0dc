/*
 * Loads the profile for a given token, mirrors it into shared preferences, and only then passes
 * the profile data to the caller. The stored fields include the token itself, display name,
 * avatar, phone, sex, birthday and the bound third-party accounts. Other screens can then read the
 * profile without another request.
 */
package com.api.usercenter;

import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StringUtil;

import io.reactivex.Observable;

/**
 * 获取用户信息
 */

public class GetUserApi extends BaseUserApi {


    public void getUserInfo(final String token, final CallBack<LoginEntity.DataBean> callBack) {
        final Observable<LoginEntity> observable = userCenterService.getUserInfo(token);
        requestWithLifecycle(AppApplication.getInstance(), observable, new CallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity) {
                AppApplication context = AppApplication.getInstance();
                LoginEntity.DataBean data = entity.getData();
                String nickname = data.getNickName();
                // An empty nickname is replaced by a fixed default, so the stored name is never
                // empty after a successful call.
                if (!TextUtils.isEmpty(nickname)) {
                    SharePreferences.setNickName(context, nickname);
                } else {
                    SharePreferences.setNickName(AppApplication.getInstance(), "\u65b0\u670b\u53cb");
                }
                String head_portrait = data.getHeadImg();
                // A null avatar is stored as an empty string, which clears any earlier value.
                if (head_portrait != null)
                    SharePreferences.setHeadImg(context, head_portrait);
                else
                    SharePreferences.setHeadImg(context, "");
                String phone = data.getTelephone();
                // An empty phone leaves the previously stored phone untouched.
                if (!TextUtils.isEmpty(phone)) {
                    SharePreferences.setUserPhone(context, phone);
                }
                // The token saved is the one this request used, not a value taken from the
                // response.
                SharePreferences.saveToken(context, token);
                SharePreferences.setUserId(context, data.getId());
                // Sex is stored as text through string concatenation.
                SharePreferences.setSex(context, data.getSex() + "");
                SharePreferences.setBirthday(context, data.getBirthday());
                // Each bind flag is true when the matching account string is non-empty; the raw
                // account strings and nicknames are stored after it as given.
                SharePreferences.setBindPhone(context, !StringUtil.isEmptyOrNull(data.getPhoneAccount()));
                SharePreferences.setBindQq(context, !StringUtil.isEmptyOrNull(data.getQqAccount()));
                SharePreferences.setBindWechat(context, !StringUtil.isEmptyOrNull(data.getWechatAccount()));
                SharePreferences.setBindSina(context, !StringUtil.isEmptyOrNull(data.getWeiboAccount()));
                SharePreferences.setUserBindPhone(context, data.getPhoneAccount());
                SharePreferences.setQqNickname(context, data.getQqName());
                SharePreferences.setWechatNickname(context, data.getWechatName());
                SharePreferences.setSinaNickname(context, data.getWeiboName());
                SharePreferences.setQqAccount(context, data.getQqAccount());
                SharePreferences.setWechatAccount(context, data.getWechatAccount());
                SharePreferences.setSinaAccount(context, data.getWeiboAccount());

                // The caller is notified only after every preference write above has run.
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    public void getUserDetail(final String phoneNo, final CallBack<LoginEntity.DataBean> callBack) {

    }
}
