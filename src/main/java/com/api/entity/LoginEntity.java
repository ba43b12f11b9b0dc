/*
 * Wraps the reply to login and user-info requests: a BaseUserEntity plus one DataBean holding the
 * user's profile and linked accounts. DataBean is a static nested class implementing Serializable,
 * so it can exist and be serialized on its own. All of its fields are strings.
 */
package com.api.entity;

import java.io.Serializable;

/**
 * 登录及获取用户信息的返回
 */
public class LoginEntity extends BaseUserEntity {

    /**
     * Null until set, so callers reading profile fields must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 用户信息
     */
    public static class DataBean implements Serializable {

        /**
         * id and token are separate values; nothing here checks them or ties them together.
         */
        private String id;
        /**
         * The token is held as plain text and, as a non-transient field, travels with this object
         * wherever it is serialized.
         */
        private String token;
        /**
         * nickName and headImg are stored as given; an unset value is null.
         */
        private String nickName;
        private String headImg;
        /**
         * sex and birthday are text; no format or range is enforced.
         */
        private String sex;
        private String birthday;
        /**
         * telephone and phoneAccount are separate fields, set independently.
         */
        private String telephone;
        private String phoneAccount;
        /**
         * Each linked service has an account field and a name field. They are set independently,
         * so one may be null while the other is not.
         */
        private String qqAccount;
        private String qqName;
        private String wechatAccount;
        private String wechatName;
        private String weiboAccount;
        private String weiboName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getPhoneAccount() {
            return phoneAccount;
        }

        public void setPhoneAccount(String phoneAccount) {
            this.phoneAccount = phoneAccount;
        }

        public String getQqAccount() {
            return qqAccount;
        }

        public void setQqAccount(String qqAccount) {
            this.qqAccount = qqAccount;
        }

        public String getQqName() {
            return qqName;
        }

        public void setQqName(String qqName) {
            this.qqName = qqName;
        }

        public String getWechatAccount() {
            return wechatAccount;
        }

        public void setWechatAccount(String wechatAccount) {
            this.wechatAccount = wechatAccount;
        }

        public String getWechatName() {
            return wechatName;
        }

        public void setWechatName(String wechatName) {
            this.wechatName = wechatName;
        }

        public String getWeiboAccount() {
            return weiboAccount;
        }

        public void setWeiboAccount(String weiboAccount) {
            this.weiboAccount = weiboAccount;
        }

        public String getWeiboName() {
            return weiboName;
        }

        public void setWeiboName(String weiboName) {
            this.weiboName = weiboName;
        }
    }
}
