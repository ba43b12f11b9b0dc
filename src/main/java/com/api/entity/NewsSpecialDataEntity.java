/*
 * Plain holder for topic header fields, all Strings with direct getters and setters and no
 * validation; isShowButton is text rather than a boolean, so callers decide which value means
 * shown.
 */
package com.api.entity;

/**
 * 专题头部信息
 */
public class NewsSpecialDataEntity {

    private String banner;
    private String desc;
    private String sharePic;
    private String shareTtl;
    private String topicType;
    /**
     * Unset fields read back as null, so display code must cope with a missing banner, share
     * picture or share title.
     */
    private String isShowButton;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareTtl() {
        return shareTtl;
    }

    public void setShareTtl(String shareTtl) {
        this.shareTtl = shareTtl;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(String isShowButton) {
        this.isShowButton = isShowButton;
    }
}
