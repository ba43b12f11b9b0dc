/*
 * Data holder for one news entry inside a topic column, carrying text, several picture slots,
 * timing, source and layout flags. All sixteen fields are Strings behind plain getters and
 * setters. Numeric or boolean-looking values such as picCount and isLink therefore arrive as text,
 * and unset fields read as null. NewsSpecialParentListEntity.getItemType reads showType and
 * classify from this object to choose a row layout code.
 */
package com.api.entity;

/**
 * 专题栏目中的一条新闻：classify 与 showType 决定其版式
 */
public class NewsSpecialChildLisEntity {

    private String id;
    private String title;
    private String picture;
    /**
     * appPic1 to appPic3 are three separate slots rather than a list, so code that needs all of
     * them has to read each one and handle any of them being null.
     */
    private String appPic1;
    private String appPic2;
    private String appPic3;
    /**
     * picCount is text, so callers must parse it themselves and handle null or non-numeric values.
     */
    private String picCount;
    private String pubtime;
    private String source;
    /**
     * getItemType in NewsSpecialParentListEntity matches this field together with showType. There,
     * showType m0 to m3 picks a layout, and under m1 the values pic, sp and zb pick a further
     * variant. Any other value, including null, falls back to a default code.
     */
    private String classify;
    private String showType;
    private String titleStyle;
    private String icon;
    private String video;
    private String status;
    /**
     * isLink is text, not a boolean; this class does not interpret it.
     */
    private String isLink;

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

    public String getAppPic1() {
        return appPic1;
    }

    public void setAppPic1(String appPic1) {
        this.appPic1 = appPic1;
    }

    public String getAppPic2() {
        return appPic2;
    }

    public void setAppPic2(String appPic2) {
        this.appPic2 = appPic2;
    }

    public String getAppPic3() {
        return appPic3;
    }

    public void setAppPic3(String appPic3) {
        this.appPic3 = appPic3;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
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

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsLink() {
        return isLink;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }
}
