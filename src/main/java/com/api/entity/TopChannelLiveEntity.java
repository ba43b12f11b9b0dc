/*
 * Five String fields with plain getters and setters and no logic; any field not set reads back as
 * null, and img is stored as given without any check.
 */
package com.api.entity;

/**
 * 频道入口：名称、繁体名称、频道名和图标
 */
public class TopChannelLiveEntity {

    private String id;
    private String name;
    private String fname;
    /**
     * cname is stored as given; this class does not enforce uniqueness.
     */
    private String cname;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
