/*
 * Data holder for the activity entrance reply. Four of the entrances (floating, sign, shop and
 * credits) share the FloatingBean type, and the carousel is a list of SwiperBean. Every field
 * starts null and is filled through its setter.
 */
package com.api.entity;

import java.util.List;

/**
 * 活动入口：悬浮按钮、轮播、签到、商城和积分入口
 */
public class ActivityEntranceEntity {

    /**
     * The floating button entrance. It has the same four fields as the sign, shop and credits
     * entrances.
     */
    private FloatingBean floating;
    /**
     * Carousel items, in the order the list holds them. Null until setSwiper is called.
     */
    private List<SwiperBean> swiper;
    /**
     * Sign-in entrance. It reuses FloatingBean rather than a type of its own.
     */
    private FloatingBean sign;
    /**
     * Mall entrance. It has the same shape as floating.
     */
    private FloatingBean shop;
    /**
     * Points entrance. It also uses FloatingBean.
     */
    private FloatingBean credits;

    public FloatingBean getFloating() {
        return floating;
    }

    public void setFloating(FloatingBean floating) {
        this.floating = floating;
    }

    public List<SwiperBean> getSwiper() {
        return swiper;
    }

    public void setSwiper(List<SwiperBean> swiper) {
        this.swiper = swiper;
    }

    public FloatingBean getSign() {
        return sign;
    }

    public void setSign(FloatingBean sign) {
        this.sign = sign;
    }

    public FloatingBean getShop() {
        return shop;
    }

    public void setShop(FloatingBean shop) {
        this.shop = shop;
    }

    public FloatingBean getCredits() {
        return credits;
    }

    public void setCredits(FloatingBean credits) {
        this.credits = credits;
    }

    /**
     * 一个入口：图片、跳转内容及其类型
     */
    public static class FloatingBean {

        /**
         * Entrance id, kept as a String.
         */
        private String id;
        private String picture;
        /**
         * The jump target. How it is read depends on redirectType, which is also a free-form
         * String.
         */
        private String redirect;
        private String redirectType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRedirect() {
            return redirect;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }
    }

    /**
     * 轮播中的一项
     */
    public static class SwiperBean {

        /**
         * SwiperBean has the same four fields as FloatingBean but is a separate type, so a field
         * added to one does not appear in the other.
         */
        private String id;
        private String picture;
        private String redirect;
        private String redirectType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRedirect() {
            return redirect;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }
    }
}
