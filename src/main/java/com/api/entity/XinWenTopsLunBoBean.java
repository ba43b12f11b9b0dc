/*
 * Carousel item holder with six String fields and plain accessors. It carries both picture and
 * imgUrl and chooses neither, so callers decide which to show and must handle either being null.
 */
package com.api.entity;

/**
 * 顶部轮播的一项：type 为跳转类型
 */
public class XinWenTopsLunBoBean {

    private String id;
    private String title;
    private String picture;
    private String imgUrl;
    private String link;
    /**
     * type is text compared by callers; this class neither validates it nor ties it to link.
     */
    private String type;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
