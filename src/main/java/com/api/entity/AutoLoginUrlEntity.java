/*
 * Adds the auto-login url to the success, code, message and isRelogin fields inherited from
 * BaseUserEntity.
 */
package com.api.entity;

/**
 * 免登录地址的返回
 */
public class AutoLoginUrlEntity extends BaseUserEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
