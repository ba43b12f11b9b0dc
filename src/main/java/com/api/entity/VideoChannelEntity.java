/*
 * Four String fields with plain getters and setters and no logic.
 */
package com.api.entity;

/**
 * 视频频道
 */
public class VideoChannelEntity {

    private String name;
    private String fname;
    private String cname;
    /**
     * isShow is text, not a boolean, so callers must compare it to the expected value themselves
     * and handle null when it is unset.
     */
    private String isShow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
