/*
 * Groups password operations on the user-center base class, with a reset entry point taking
 * mobile, token, new password, confirmation and a callback.
 */
package com.api.usercenter;

import android.annotation.SuppressLint;

import com.api.CallBack;
import com.api.entity.BaseUserEntity;

/**
 * 密码相关
 */

public class PasswordApi extends BaseUserApi {

    @SuppressLint("CheckResult")
    public void resetPassword(String mobile, String token, String password, String confirmPassword, CallBack<BaseUserEntity> back) {
    }

}
