/*
 * Plain record for one read-history row, pairing the article's display fields with a local row
 * number and the moment it was read. Each setter just stores its argument, and nothing here checks
 * or derives any value.
 */
package com.api.entity;

/**
 * 阅读历史（本地表）：date 为阅读日期，clickTime 为阅读时间（毫秒）
 */
public class HistoryReadEntity {

    /**
     * Boxed Long, so it can be null where no row number has been set yet.
     */
    private Long dbId;
    /**
     * Article id as text, kept apart from the local row number dbId.
     */
    private String newsId;
    private String title;
    private String picture;
    /**
     * Kept as text, separately from clickTime; nothing here keeps the two consistent, so a caller
     * that sets one must set the other.
     */
    private String date;
    private String source;
    private String classfy;
    private String link;
    private String pubtime;
    private String type;
    private String language;
    /**
     * Primitive long, so an entity whose time was never set reads 0 rather than null.
     */
    private long clickTime;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getClassfy() {
        return classfy;
    }

    public void setClassfy(String classfy) {
        this.classfy = classfy;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
