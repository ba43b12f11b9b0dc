/*
 * Plain two-field record of a date string and an optional row number; dbId is a boxed Long and may
 * be null.
 */
package com.api.entity;

/**
 * 阅读历史红点提示（本地表）：每天一条
 */
public class HistoryReadRedTipEntity {

    private String date;
    private Long dbId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }
}
