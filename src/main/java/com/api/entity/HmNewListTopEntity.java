/*
 * Plain holder of four text fields for a site header, carried in HmNewsListResponse.datamsg; each
 * setter only stores its argument.
 */
package com.api.entity;

/**
 * 华媒站点头部：名称、标志、背景图和简介
 */
public class HmNewListTopEntity {

    private String name;
    private String logo;
    /**
     * The background image address is kept as text, and nothing here checks its form.
     */
    private String bgurl;
    private String summary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
