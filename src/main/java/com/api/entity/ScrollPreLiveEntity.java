/*
 * Three String fields with plain getters and setters; pubtime is kept as raw text and never parsed
 * here, and any field not set reads as null.
 */
package com.api.entity;

/**
 * 直播预告
 */
public class ScrollPreLiveEntity {

    private String id;
    private String title;
    private String pubtime;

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

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
}
