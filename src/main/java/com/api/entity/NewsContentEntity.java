/*
 * Plain record for one article or gallery: text fields for the body and its metadata, the exid,
 * expicture and exclassify fields, and two lists, pics of DataPics and keywords of the nested
 * KeywordsBean. Every setter stores its argument unchanged (lists by reference), and nothing here
 * checks or derives any value.
 */
package com.api.entity;

import java.util.List;

/**
 * 文章或图集的内容：pics 为图集图片，keywords 为搜索标签，eventId 为事件专题
 */
public class NewsContentEntity {

    private String id;
    private String title;
    /**
     * content is stored as given; this class does not parse or trim it.
     */
    private String content;
    private String source;
    /**
     * pubtime is text, so ordering or parsing it is left to the caller.
     */
    private String pubtime;
    private String picture;
    private String shareUrl;
    private String classify;
    /**
     * isLink is text, not boolean.
     */
    private String isLink;
    /**
     * Kept as text and null until set; a caller fetching the event must treat null as absent.
     */
    private String eventId;
    /**
     * exid, expicture and exclassify are set independently of id, picture and classify.
     */
    private String exid;
    private String expicture;
    private String exclassify;
    /**
     * Either list is null until set, so callers must check it before iterating; an empty list is
     * kept as empty.
     */
    private List<DataPics> pics;
    private List<KeywordsBean> keywords;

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

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    public String getIsLink() {
        return isLink;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public String getExclassify() {
        return exclassify;
    }

    public void setExclassify(String exclassify) {
        this.exclassify = exclassify;
    }

    public List<DataPics> getPics() {
        return pics;
    }

    public void setPics(List<DataPics> pics) {
        this.pics = pics;
    }

    public List<KeywordsBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordsBean> keywords) {
        this.keywords = keywords;
    }

    /**
     * 搜索标签
     */
    public static class KeywordsBean {

        /**
         * A static nested class holding one string, so each tag in the list is an object rather
         * than a bare string.
         */
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
