/*
 * A past-issue item. Its fields are public and also have getters and setters, so both ways read
 * and write the same value.
 */
package com.api.entity;

/**
 * 产品往期内容
 */
public class CnsProductPastNewsEntity {

    public String id;
    public String title;
    public String picture;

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
}
