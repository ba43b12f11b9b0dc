/*
 * Serializable holder for one recommended site that is filled and read only through its getters
 * and setters. Every field is a String and stays null until it is set, and no setter checks or
 * converts its value.
 */
package com.api.entity;

import java.io.Serializable;

/**
 * 推荐订阅的站点：type 为 df、hm、qx 或 zxcp
 */
public class ZdRecomEntity implements Serializable {

    private String name;
    private String cname;
    private String fname;
    private String picture;
    private String summary;
    /**
     * Kept as a plain String, so a value outside the listed kinds is stored exactly as given.
     */
    private String type;
    private String isV;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsV() {
        return isV;
    }

    public void setIsV(String isV) {
        this.isV = isV;
    }
}
