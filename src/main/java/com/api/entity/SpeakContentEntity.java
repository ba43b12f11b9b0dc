/*
 * Reading-list entry built by copying seven fields out of a NewsListEntity at construction time,
 * so later changes to that news object are not reflected here. The fields are public as well as
 * having getters and setters, so callers can write them either way.
 */
package com.api.entity;

/**
 * 朗读列表的一条：audioUrl 为空时朗读 content
 */
public class SpeakContentEntity {

    public String id;
    public String title;
    public String content;
    public String source;
    public String picture;
    public String audioUrl;
    public String classify;

    /**
     * news must not be null, because its getters are called directly. Each value is taken as
     * returned, nulls included, with no trimming or defaults.
     */
    public SpeakContentEntity(NewsListEntity news) {
        this.id = news.getId();
        this.title = news.getTitle();
        this.content = news.getContent();
        this.source = news.getSource();
        this.picture = news.getPicture();
        this.audioUrl = news.getAudioUrl();
        this.classify = news.getClassify();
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
