/*
 * Adds one text field for the points balance to BaseUserEntity; the value is not parsed here.
 */
package com.api.entity;

/**
 * 积分中心头部：当前积分
 */
public class IntegralCenterHeadEntity extends BaseUserEntity {

    private String credits;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }
}
