/*
 * An ad record with String fields only. It implements Serializable, so it can be written with Java
 * serialization, for example to pass it between screens.
 */
package com.api.entity;

import java.io.Serializable;

/**
 * 广告
 */
public class AdEntity implements Serializable {

    /**
     * Ad id as a String, not a number.
     */
    private String id;
    private String title;
    private String picture;
    private String source;
    /**
     * Ad category as a String. The set of values is not checked here.
     */
    private String classify;
    /**
     * isLink has a getter but no setter, so code that fills the object through setters leaves it
     * null.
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

    /**
     * Returns the raw String. Nothing here turns it into a boolean.
     */
    public String getIsLink() {
        return isLink;
    }
}
