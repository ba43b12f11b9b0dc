/*
 * Six String fields with plain getters and setters and no logic. It has the same name, cname, logo
 * and isV fields as SearchListEntity.HmMsgBean, plus fname and type. The two classes are
 * nonetheless unrelated types, and nothing converts between them.
 */
package com.api.entity;

/**
 * 搜索到的站点
 */
public class SearchZDEntity {

    private String name;
    private String cname;
    private String fname;
    private String logo;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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
