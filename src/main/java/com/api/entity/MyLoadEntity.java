/*
 * Plain record for one stored video row: display fields, two video address fields and an int
 * status, with dbId as the row number.
 */
package com.api.entity;

/**
 * 已下载或下载中的视频（本地表）：downloadStatus 取 MyDownloadService 的 STATUS_ 值
 */
public class MyLoadEntity {

    /**
     * Boxed Long, so it may be null before a row number is set.
     */
    private Long dbId;
    /**
     * newsId is the item's text id, kept apart from dbId.
     */
    private String newsId;
    private String title;
    private String picture;
    private String pubtime;
    private String source;
    /**
     * videoUri and videoUrl are two separate text fields; setting one does not change the other.
     */
    private String videoUri;
    private String language;
    private String videoUrl;
    /**
     * A primitive int, so a fresh entity reads 0 until set; that 0 has meaning only if it equals
     * one of the status values the class note refers to.
     */
    private int downloadStatus;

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

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
