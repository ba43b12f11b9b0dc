/*
 * A saved favourite as kept in a local table. dbId is the table row key, and id is the content's
 * own id, so the two must not be mixed up.
 */
package com.api.entity;

/**
 * 收藏列表中的一条（本地表）
 */
public class Collect4Show {

    /**
     * A Long rather than a long, so it can be null before the row is stored.
     */
    private Long dbId;
    private String id;
    private String title;
    private String picture;
    /**
     * The publication time, kept as a String.
     */
    private String pubtime;
    private String source;
    /**
     * The content type, as in AdEntity.classify.
     */
    private String classify;
    /**
     * The time the favourite was saved, as a String, kept apart from pubtime.
     */
    private String curtime;
    /**
     * Language of the saved content, stored with the row.
     */
    private String language;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
