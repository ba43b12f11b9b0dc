/*
 * Base reply for user-center calls. Subclasses either add fields or, like CheckBeforeBindEntity,
 * add nothing.
 */
package com.api.entity;

/**
 * 用户中心接口的基本返回：success 表示是否成功，code 为业务码，message 为说明，isRelogin 表示需要重新登录
 */
public class BaseUserEntity {

    private boolean success;
    /**
     * A String, unlike BaseEntity's int msgcode, so a comparison must use the text form, for
     * example "-1".
     */
    private String code;
    private String message;
    /**
     * Starts false and changes only through setIsRelogin.
     */
    private boolean isRelogin;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The getter is named isIsRelogin after the field name isRelogin.
     */
    public boolean isIsRelogin() {
        return isRelogin;
    }

    public void setIsRelogin(boolean isRelogin) {
        this.isRelogin = isRelogin;
    }
}
