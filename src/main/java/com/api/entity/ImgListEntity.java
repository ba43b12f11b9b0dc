/*
 * Plain record for one gallery list item, holding display fields (title, picture, count, source,
 * time), share and category text, body text in two forms, topic fields, audioUrl and the exid,
 * expicture, cmid, cmtp and appImgSearch fields. Every setter just stores its argument, and
 * nothing here checks or derives any value.
 */
package com.api.entity;

/**
 * 图集列表的一项
 */
public class ImgListEntity {

    private String id;
    private String title;
    private String picture;
    /**
     * picCount is an int, so a missing count reads 0 rather than null, and a real zero cannot be
     * told apart from an unset value here.
     */
    private int picCount;
    private String source;
    /**
     * pubtime is kept as text, so any ordering or parsing is left to the caller.
     */
    private String pubtime;
    private String shareUrl;
    private String classify;
    /**
     * content and contentForDetail are separate fields; setting one leaves the other unchanged,
     * and nothing here copies one into the other.
     */
    private String content;
    private String contentForDetail;
    /**
     * topicId and topicName are set independently; nothing here keeps them in step.
     */
    private String topicId;
    private String topicName;
    /**
     * exid and expicture are plain text fields kept apart from id and picture.
     */
    private String exid;
    private String expicture;
    private String audioUrl;
    /**
     * cmid and cmtp are stored as given, with no check.
     */
    private String cmid;
    private String cmtp;
    private String appImgSearch;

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

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentForDetail() {
        return contentForDetail;
    }

    public void setContentForDetail(String contentForDetail) {
        this.contentForDetail = contentForDetail;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getExid() {
        return exid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public String getExpicture() {
        return expicture;
    }

    public void setExpicture(String expicture) {
        this.expicture = expicture;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getCmtp() {
        return cmtp;
    }

    public void setCmtp(String cmtp) {
        this.cmtp = cmtp;
    }

    public String getAppImgSearch() {
        return appImgSearch;
    }

    public void setAppImgSearch(String appImgSearch) {
        this.appImgSearch = appImgSearch;
    }
}
