/*
 * A home-page channel. equals and hashCode depend only on name, so sets, lists and maps match
 * channels by name and ignore every other field.
 */
package com.api.entity;

/**
 * 首页频道，存于表 channel（见 ChannelEntityDao）；isShow、isFixed 为 Y 或 N，两个频道的 name 相同即为同一频道
 */
public class ChannelEntity {

    /**
     * The content fields are public and can be set directly, without the setters.
     */
    public String fname;
    public String name;
    public String cname;
    public String isShow;
    public String type;
    public String isFixed;
    public String image;
    public String content;
    /**
     * stablId is not set by the eight-argument constructor and stays 0 until setStablId. It plays
     * no part in equality.
     */
    private int stablId;

    public ChannelEntity() {
    }

    /**
     * Takes the fields in this order: fname, name, cname, isShow, type, isFixed, image, content.
     * Swapping two String arguments compiles without error.
     */
    public ChannelEntity(String fname, String name, String cname, String isShow, String type, String isFixed, String image, String content) {
        this.fname = fname;
        this.name = name;
        this.cname = cname;
        this.isShow = isShow;
        this.type = type;
        this.isFixed = isFixed;
        this.image = image;
        this.content = content;
    }

    public int getStablId() {
        return stablId;
    }

    public void setStablId(int stablId) {
        this.stablId = stablId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChannelEntity)) return false;
        ChannelEntity other = (ChannelEntity) obj;
        // Two channels with null names are equal. Two channels named "news" with different cname
        // values are also equal.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null name gives 0. Changing name on a channel that is already in a
        // hash set or map key leaves it under its old hash.
        return name == null ? 0 : name.hashCode();
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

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

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
