/*
 * Holds one video list entry as a mutable bean with the same kinds of fields as the other video
 * entities here, but without a view-type hook. Its list of nested entries starts as an empty
 * ArrayList rather than null. Equality and hashing use id and title together, and both tolerate
 * null, so entries with the same id but different titles stay distinct in sets and maps.
 */
package com.api.entity;

import java.util.ArrayList;

/**
 * 视频列表数据实体类
 *
 */
public class VideoListEntity {

    private String topicId; //专题id
    /**
     * Empty string by default, so getTopicName returns null only after setTopicName(null) is
     * called.
     */
    private String topicName = ""; //所属专题
    private String video;//视频地址
    private String title;//标题
    private String readCount;//播放量
    private String picture;//封面图
    private String expicture;//视频封面图
    private String pubtime; //更新时间
    private String source;//来源
    private int qiang;
    /**
     * Starts as an empty list, so getList stays non-null until setList stores null. setList
     * replaces the reference rather than copying entries.
     */
    private ArrayList<VideoListEntity> list = new ArrayList<>();
    private String id;
    private String shareUrl;
    private String sharePic;
    private String classify;
    /**
     * playPosition, playStatus and showRecom take the Java defaults 0, 0 and false, whereas
     * VidListEntity starts playStatus at -1.
     */
    private int playPosition;
    private int playStatus;
    private boolean showRecom;
    private String contentForDetail;
    private String exid;
    private String cmtp;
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


    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Prints only pubtime, id, video, title, readCount and picture; no other field appears in text
     * built from this.
     */
    @Override
    public String toString() {
        return "VideoListEntity{" +
                "pubtime='" + pubtime + '\'' +
                ", id='" + id + '\'' +
                ", video='" + video + '\'' +
                ", title='" + title + '\'' +
                ", readCount='" + readCount + '\'' +
                ", picture='" + picture + '\'' +
                '}';
    }

    /**
     * Combines id and title with the multiplier 31 and counts null as 0. With both null, result
     * becomes 31*1+0 = 31, then 31*31+0 = 961. It uses exactly the fields that equals compares, so
     * equal entries always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing getClass instead of using instanceof means an instance of any subclass never
        // equals a plain VideoListEntity.
        if (getClass() != obj.getClass()) return false;
        VideoListEntity other = (VideoListEntity) obj;
        // Both fields are compared the same way: null matches only null, and otherwise
        // String.equals decides. Two entries with id "7" and titles "A" and "B" are therefore
        // unequal.
        if (id == null) {
            if (other.id != null) return false;
        } else if (!id.equals(other.id)) return false;
        if (title == null) {
            if (other.title != null) return false;
        } else if (!title.equals(other.title)) return false;
        return true;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the held list itself, so callers that add to it change this entry's children.
     */
    public ArrayList<VideoListEntity> getList() {
        return list;
    }

    public void setList(ArrayList<VideoListEntity> list) {
        this.list = list;
    }

    public int getQiang() {
        return qiang;
    }

    public void setQiang(int qiang) {
        this.qiang = qiang;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isShowRecom() {
        return showRecom;
    }

    public void setShowRecom(boolean showRecom) {
        this.showRecom = showRecom;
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

    /**
     * Declared after the accessors that use it. Field order does not affect access in Java, so
     * cmid starts null like the other fields without an initializer.
     */
    private String cmid;

    public String getAppImgSearch() {
        return appImgSearch;
    }

    public void setAppImgSearch(String appImgSearch) {
        this.appImgSearch = appImgSearch;
    }
}
