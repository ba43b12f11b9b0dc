/*
 * Plain record for one points entry: date, amount, description and an operation tag, all kept as
 * strings.
 */
package com.api.entity;

/**
 * 积分明细：operate 为 add 表示增加
 */
public class IntegralDetailsItemEntity {

    private String createDate;
    /**
     * Kept as text; the direction of the change is held in a separate field, operate.
     */
    private String credits;
    private String description;
    /**
     * A null or unknown operate value is not handled here.
     */
    private String operate;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
