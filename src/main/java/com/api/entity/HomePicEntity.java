/*
 * Plain holder for one launch-screen ad: a list of strings plus title, date, category and a link
 * flag, all kept as text.
 */
package com.api.entity;

import java.util.List;

/**
 * 启动页广告：picArray 第一项为下载的文件，第二项为广告地址
 */
public class HomePicEntity {

    /**
     * An empty or one-item list has no index 1, so a reader must check the size before calling
     * get(1).
     */
    private List<String> picArray;
    private String title;
    private String pubdate;
    private String classify;
    /**
     * isLink is text, not boolean.
     */
    private String isLink;

    public List<String> getPicArray() {
        return picArray;
    }

    public void setPicArray(List<String> picArray) {
        this.picArray = picArray;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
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
}
