/*
 * Holds one video list entry as a mutable bean, filled by setters and read by getters, with image
 * fields (img, picture, picType, picCount) alongside the video ones. Equality and hashing use id
 * and title together, each tolerating null, so the same id with a different title counts as a
 * different entry. Nested entries of the same type hang off list, which stays null until it is
 * set.
 */
package com.api.entity;

import java.util.List;

public class YXVideoListEntity {
    private String topicId; //专题id
    /**
     * Starts as "", so getTopicName returns empty text rather than null until it is changed.
     */
    private String topicName = ""; //所属专题
    private String video;//视频地址
    private String title;//标题
    private String readCount;//播放量
    private String img;//图片
    private String pubtime; //更新时间
    private String id;
    private String freshTime;
    private String shareUrl;
    private String sharePic;
    private String channel;
    private String source;
    private String picType;
    /**
     * Kept as a String here, while VidListEntity holds picCount as an int, so any copy between the
     * two types must convert it.
     */
    private String picCount;
    private int qiang;
    private String picture;
    private String pvSign;
    private String spType;
    /**
     * No initializer, so getList returns null until setList is called. setList stores the caller's
     * list itself.
     */
    private List<YXVideoListEntity> list;
    private String classify;
    private String contentForDetail;
    private String exid;
    private String expicture;
    private String cmtp;
    private String cmid;
    private String appImgSearch;


    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPvSign() {
        return pvSign;
    }

    public void setPvSign(String pvSign) {
        this.pvSign = pvSign;
    }

    /**
     * Includes only pubtime, id, video, title, readCount, img and pvSign; every other field is
     * left out of the text.
     */
    @Override
    public String toString() {
        return "YXVideoListEntity{" +
                "pubtime='" + pubtime + '\'' +
                ", id='" + id + '\'' +
                ", video='" + video + '\'' +
                ", title='" + title + '\'' +
                ", readCount='" + readCount + '\'' +
                ", img='" + img + '\'' +
                ", pvSign='" + pvSign + '\'' +
                '}';
    }

    /**
     * Built from the same two fields that equals compares, with 31 as the multiplier and 0 for
     * null. For id "1" and a null title, "1".hashCode() is 49, so result is 31*1+49 = 80, then
     * 31*80+0 = 2480.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    /**
     * Returns true for the same reference. Otherwise the other object must be of exactly this
     * class and match on both id and title, where null matches only null. Two entries with id "3"
     * and titles "A" and "a" are unequal because String.equals is case-sensitive.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The getClass comparison means a subclass instance never equals a plain
        // YXVideoListEntity, which keeps equals symmetric.
        if (getClass() != obj.getClass()) return false;
        YXVideoListEntity other = (YXVideoListEntity) obj;
        if (id == null) {
            if (other.id != null) return false;
        } else if (!id.equals(other.id)) return false;
        if (title == null) {
            if (other.title != null) return false;
        } else if (!title.equals(other.title)) return false;
        return true;
    }

    public String getFreshTime() {
        return freshTime;
    }

    public void setFreshTime(String freshTime) {
        this.freshTime = freshTime;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getQiang() {
        return qiang;
    }

    public void setQiang(int qiang) {
        this.qiang = qiang;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entry's children.
     */
    public List<YXVideoListEntity> getList() {
        return list;
    }

    public void setList(List<YXVideoListEntity> list) {
        this.list = list;
    }

    public String getExid() {
        return exid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public String getExpicture() {
        return expicture;
    }

    public void setExpicture(String expicture) {
        this.expicture = expicture;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContentForDetail() {
        return contentForDetail;
    }

    public void setContentForDetail(String contentForDetail) {
        this.contentForDetail = contentForDetail;
    }

    public String getCmtp() {
        return cmtp;
    }

    public void setCmtp(String cmtp) {
        this.cmtp = cmtp;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getAppImgSearch() {
        return appImgSearch;
    }

    public void setAppImgSearch(String appImgSearch) {
        this.appImgSearch = appImgSearch;
    }
}
