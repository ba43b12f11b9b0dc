/*
 * Subscribable entry whose identity for equals and hashCode rests on cname alone; every other
 * field, including id and code, is ignored when comparing. Two entries with equal cname therefore
 * collapse to one in a HashSet or HashMap, and they match each other in List.contains or indexOf.
 * Both methods read cname each time they run. Changing cname on an entry already inside a
 * hash-based collection can therefore leave it filed under its old hash.
 */
package com.api.entity;

/**
 * 可订阅的站点或频道：code 为 difang、huamei、qiaox 或 cnsproduct；两项的 cname 相同即为同一站点
 */
public class SubscribeEntity {

    private String id;
    /**
     * name, fname, cname and logo are public, so they can be changed directly as well as through
     * their setters.
     */
    public String name;
    public String fname;
    public String cname;
    private String code;
    public String logo;
    private String type;
    private String classify;
    private String continent;
    private String cpt;
    private String content;
    private String audioUrl;

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once; the instanceof check also returns false for a
        // null argument.
        if (this == obj) return true;
        if (!(obj instanceof SubscribeEntity)) return false;
        SubscribeEntity other = (SubscribeEntity) obj;
        // Null-safe comparison: two entries with null cname are equal, while a null cname and a
        // non-null one are not.
        return cname == null ? other.cname == null : cname.equals(other.cname);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null cname, so entries that equals treats as equal always get the same
        // hash.
        return cname == null ? 0 : cname.hashCode();
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
