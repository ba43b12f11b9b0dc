/*
 * Serves both as a live list item and as a local row, with dbId linking an object to that row. The
 * fields are public, and all but dbId also have getters and setters. Identity rests on id alone:
 * equals and hashCode ignore every other field, so two objects for the same stream match in lists
 * and hash sets even when their title, counts or status differ. dlfList nests further entities of
 * the same type.
 */
package com.api.entity;

import java.util.List;

/**
 * 直播列表的一项，也存为直播预约（本地表）；两项的 id 相同即为同一直播
 */
public class LiveListEntity {

    public String id;
    public String title;
    public String picture;
    public String collectPic;
    public String pubtime;
    public String status;
    public String classify;
    public String liveTopicId;
    public String shareTitle;
    public String shareUrl;
    public String shrPic;
    /**
     * totalNum and watchNum are strings, so any numeric use needs parsing first.
     */
    public String totalNum;
    public String watchNum;
    public String dlfTitle;
    /**
     * Nests items of this same type; the setter keeps the list by reference.
     */
    public List<LiveListEntity> dlfList;
    public String searchTxt;
    /**
     * A String field that shares its name with hashCode() but is not read by that method or by
     * equals.
     */
    public String hashCode;
    /**
     * 预约表（LiveListEntityDao）的行号
     */
    public Long dbId;

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once, before any field is read.
        if (this == obj) return true;
        // instanceof also rejects null, so equals(null) is false; an instance of a subclass can
        // still compare equal to an instance of this class.
        if (!(obj instanceof LiveListEntity)) return false;
        LiveListEntity other = (LiveListEntity) obj;
        // Only id decides the result: two objects with null ids are equal, and a null id never
        // equals a non-null one.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone, so equal objects share a hash; a null id maps to 0, matching the null
        // case in equals.
        return id == null ? 0 : id.hashCode();
    }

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

    public String getCollectPic() {
        return collectPic;
    }

    public void setCollectPic(String collectPic) {
        this.collectPic = collectPic;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getLiveTopicId() {
        return liveTopicId;
    }

    public void setLiveTopicId(String liveTopicId) {
        this.liveTopicId = liveTopicId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShrPic() {
        return shrPic;
    }

    public void setShrPic(String shrPic) {
        this.shrPic = shrPic;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getDlfTitle() {
        return dlfTitle;
    }

    public void setDlfTitle(String dlfTitle) {
        this.dlfTitle = dlfTitle;
    }

    public List<LiveListEntity> getDlfList() {
        return dlfList;
    }

    public void setDlfList(List<LiveListEntity> dlfList) {
        this.dlfList = dlfList;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }
}
