/*
 * Holds one item of a video list as a mutable bean, filled through setters and read through
 * getters. It implements the adapter library's MultiItemEntity, so a multi-type list can choose a
 * layout from getItemType, which looks only at classify. Besides the fields that mirror item data,
 * it carries view state (playPosition, playStatus, showRecom) that callers change while the item
 * is on screen. Items can nest further items of the same type through list. Equality and hashing
 * use id alone, so collections treat two items with the same non-empty id as one.
 */
package com.api.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 视频模块列表数据实体类
 */
public class VidListEntity implements MultiItemEntity {

    private String topicId; //专题id
    /**
     * Starts as an empty string, so getTopicName returns "" rather than null until a setter stores
     * something else.
     */
    private String topicName = ""; //所属专题
    private String video;//视频地址
    private String title;//标题
    private String readCount;//播放量
    private String cname;//频道名称
    private String cmid;//频道id
    private String picture;//封面图
    private String expicture;//视频封面图
    private String pubtime; //更新时间
    private String source;//来源
    private int qiang;
    private String id;
    private String channel;
    private String img;
    private int picCount;
    private String picType;
    private String contentForDetail;
    private String freshTime;
    private String pvSign;
    private String appImgSearch;

    /**
     * Child items of the same type; there is no initializer, so getList returns null until setList
     * is called.
     */
    private List<VidListEntity> list;
    private String shareUrl;
    private String sharePic;
    private String classify;
    /**
     * Play position starts at 0 and changes only through setPlayPosition, which accepts any int
     * without a range check.
     */
    private int playPosition = 0;
    /**
     * Starts at -1 rather than the int default 0, so an item whose status was never set can be
     * told apart from one that was set to 0.
     */
    private int playStatus = -1;
    private boolean showRecom = false;
    private String spType;
    private String showImmediately;
    private String isaq;
    private String exid;
    private String cmtp;

    private String collectPic;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getFreshTime() {
        return freshTime;
    }

    public void setFreshTime(String freshTime) {
        this.freshTime = freshTime;
    }

    public String getPvSign() {
        return pvSign;
    }

    public void setPvSign(String pvSign) {
        this.pvSign = pvSign;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing children through it
     * changes this item.
     */
    public List<VidListEntity> getList() {
        return list;
    }

    public void setList(List<VidListEntity> list) {
        this.list = list;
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

    /**
     * Maps classify to a view type. Only the exact, case-sensitive string "sptspd" gives 1; "sp",
     * null and every other value give 0. For example, classify "SPTSPD" yields 0. Calling equals
     * on the literal keeps a null classify from throwing.
     */
    @Override
    public int getItemType() {
        int type = 0;
        if ("sp".equals(classify)) {
            type = 0;
        }else if("sptspd".equals(classify)){
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * Two items are equal only when the other object is a VidListEntity with a non-empty id equal
     * to this item's id; all other fields are ignored. An item whose id is null or empty equals
     * nothing, not even itself, so List.contains or indexOf will not find it by equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VidListEntity) {
            VidListEntity en = (VidListEntity) obj;
            // TextUtils.isEmpty is true for both null and "". Guarding the other item's id lets
            // the next line call equals on it without a null check, and a null id on this item
            // simply makes that call return false.
            if (!TextUtils.isEmpty(en.id)) {
                return en.id.equals(id);
            }
        }
        return false;
    }

    /**
     * Hashes id alone, with 0 for null, which matches equals: any two equal items share the same
     * id and so the same hash.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCollectPic() {
        return collectPic;
    }

    public void setCollectPic(String collectPic) {
        this.collectPic = collectPic;
    }

    public String getShowImmediately() {
        return showImmediately;
    }

    public void setShowImmediately(String showImmediately) {
        this.showImmediately = showImmediately;
    }

    public String getIsaq() {
        return isaq;
    }

    public void setIsaq(String isaq) {
        this.isaq = isaq;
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
