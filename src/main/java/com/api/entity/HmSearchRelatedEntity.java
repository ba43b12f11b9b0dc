/*
 * Plain record for one site found by a search, with names, logo, summary, a flag and the query
 * text; the setters store values unchanged.
 */
package com.api.entity;

/**
 * 搜索到的华媒站点，searchTxt 为搜索词
 */
public class HmSearchRelatedEntity {

    private String name;
    private String cname;
    private String logo;
    private String summary;
    /**
     * isV is text, not boolean, so callers compare it as a string; an unset value is null.
     */
    private String isV;
    /**
     * Carries the query that produced this result alongside the result fields.
     */
    private String searchTxt;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIsV() {
        return isV;
    }

    public void setIsV(String isV) {
        this.isV = isV;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }
}
