/*
 * Mirrors the logged-in user into SharePreferences. saveUserInfo copies the login response fields
 * and sets IS_LOGIN true as its final step. clearUserInfo sets IS_LOGIN false first and then
 * blanks the same fields. Both methods use the application context, so callers need no context of
 * their own.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.api.entity.LoginEntity;
import com.calbedor.bj.zxs.app.AppApplication;

/**
 * 登录用户的本地资料：登录成功时保存，退出或失效时清除。“我的”页按 isLogin 显示登录状态
 */
public class UserInfoUtils {

    /**
     * data must not be null; its token is read on the first line.
     */
    public static void saveUserInfo(LoginEntity.DataBean data) {
        Context context = AppApplication.getInstance();
        // A response without a token leaves the stored token in place instead of blanking it.
        if (!TextUtils.isEmpty(data.getToken())) {
            SharePreferences.saveToken(context, data.getToken());
        }
        SharePreferences.setUserId(context, data.getId());
        SharePreferences.setNickName(context, data.getNickName());
        // A null head image becomes "". The other fields are passed on exactly as received.
        SharePreferences.setHeadImg(context, data.getHeadImg() == null ? "" : data.getHeadImg());
        SharePreferences.setSex(context, data.getSex());
        SharePreferences.setBirthday(context, data.getBirthday());
        // Each "bound" flag is true when the matching account string is non-empty. The account
        // strings themselves are also stored below.
        SharePreferences.setBindPhone(context, !StringUtil.isEmptyOrNull(data.getPhoneAccount()));
        SharePreferences.setBindQq(context, !StringUtil.isEmptyOrNull(data.getQqAccount()));
        SharePreferences.setBindWechat(context, !StringUtil.isEmptyOrNull(data.getWechatAccount()));
        SharePreferences.setBindSina(context, !StringUtil.isEmptyOrNull(data.getWeiboAccount()));
        SharePreferences.setUserBindPhone(context, data.getPhoneAccount());
        SharePreferences.setQqAccount(context, data.getQqAccount());
        SharePreferences.setWechatAccount(context, data.getWechatAccount());
        SharePreferences.setSinaAccount(context, data.getWeiboAccount());
        SharePreferences.setQqNickname(context, data.getQqName());
        SharePreferences.setWechatNickname(context, data.getWechatName());
        SharePreferences.setSinaNickname(context, data.getWeiboName());
        // IS_LOGIN is written last, so it becomes true only after every other field in this
        // sequence has been set.
        SharePreferences.setUserInfo(context, SharePreferences.IS_LOGIN, true);
    }

    /**
     * 回到未登录状态：清空 token、用户id 和资料
     */
    public static void clearUserInfo() {
        Context context = AppApplication.getInstance();
        // The flag is cleared before the fields, so a reader checking it sees logged-out before
        // the profile is blank.
        SharePreferences.setUserInfo(context, SharePreferences.IS_LOGIN, false);
        SharePreferences.saveToken(context, "");
        SharePreferences.setUserId(context, "");
        SharePreferences.setNickName(context, "");
        SharePreferences.setHeadImg(context, "");
        SharePreferences.setSex(context, "");
        SharePreferences.setBirthday(context, "");
        SharePreferences.setUserPhone(context, "");
        SharePreferences.setBindPhone(context, false);
        SharePreferences.setBindQq(context, false);
        SharePreferences.setBindWechat(context, false);
        SharePreferences.setBindSina(context, false);
        SharePreferences.setUserBindPhone(context, "");
        SharePreferences.setQqAccount(context, "");
        SharePreferences.setWechatAccount(context, "");
        SharePreferences.setSinaAccount(context, "");
        SharePreferences.setQqNickname(context, "");
        SharePreferences.setWechatNickname(context, "");
        SharePreferences.setSinaNickname(context, "");
    }
}
