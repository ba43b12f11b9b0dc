/*
 * Serializable data holder for one row of a news feed list. It carries article fields such as
 * title, pictures, source, read count and publish time, live-event fields, carousel and hot-topic
 * arrays, and nested child entries for section and horizontal rows. getItemType turns the pair
 * classify and showType into the integer a MultiItemEntity-based list adapter uses to pick a row
 * layout. equals and hashCode look only at id and title, so entries sharing those two values count
 * as the same entry in hash collections and in any comparison, even when every other field
 * differs. Fields given an initializer start as empty strings. The rest, including all the arrays,
 * are null until a setter runs.
 */
package com.api.entity;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, every field added here must itself be serializable or marked
 * transient. That includes the element types of the nested lists dlfList, dlfHorizontalList and
 * zdDlfList, which are written out along with the parent.
 */
public class NewsListEntity implements MultiItemEntity, Serializable {

    /**
     * getEventInfo is the only accessor for this field, so it keeps its initial empty string
     * unless something writes the field directly.
     */
    private String eventInfo = "";
    /**
     * One of the two fields equals and hashCode depend on. Changing it after the entity is stored
     * in a HashSet or used as a HashMap key leaves it in the wrong bucket, so lookups miss it.
     */
    private String id = "";
    /**
     * Like date, status, freshTime, video and top, this field has no initializer, so its getter
     * returns null until set. Callers should null-check rather than assume an empty string.
     */
    private String appImgSearch;
    private String date;
    private String status;
    private String freshTime;
    private String picCount = "";
    private String top;//是否置顶
    private String isLive = "";
    private String video;
    private String isLink = "";
    /**
     * Primary selector in getItemType. Values it does not match, including null, fall through to
     * item type 0.
     */
    private String classify = "";
    private String appPic3 = "";
    private String appPic2 = "";
    private String appPic1 = "";
    private String content = "";
    private String audioUrl = "";
    private String source = "";
    /**
     * The second field used by equals and hashCode, with the same rule against changing it while
     * the entity sits in a hash collection.
     */
    private String title = "";
    private String readCount = "";
    private String picture = "";
    /**
     * Null until setCimgslist is called, unlike dlfHorizontalList, which starts as an empty list.
     */
    private ArrayList<String> cimgslist;
    private String pubtime = "";
    /**
     * Read by getItemType together with classify. The value "yt" overrides classify entirely,
     * while "-1", "m0" to "m5" and "mVZy" only matter inside the article-like classify branches.
     */
    private String showType = "";
    private String topicName = "";
    private String titleStyle = "";
    private String titleLogo;
    private String summary;
    private String cmid;
    private String cmtp;
    private String shareUrl = "";

    private String liveDate = "";
    private String livePic = "";
    private String liveAddr = "";
    private String liveStatus = "";

    /**
     * These arrays and swiperTypeList, RDZBTitleList and swiperLinkList have no initializer, which
     * is why their getters are marked Nullable.
     */
    private String[] RDZTPicUrl;
    private String[] RDZTIdList;
    private String dlfShowMore;
    private String dlfShowSummary;
    private String[] swiperTypeList;

    public String getDlfTitleLinkType() {
        return dlfTitleLinkType;
    }

    public void setDlfTitleLinkType(String dlfTitleLinkType) {
        this.dlfTitleLinkType = dlfTitleLinkType;
    }

    public String getDlfTitleLinkId() {
        return dlfTitleLinkId;
    }

    public void setDlfTitleLinkId(String dlfTitleLinkId) {
        this.dlfTitleLinkId = dlfTitleLinkId;
    }

    public String getDlfTitleImg() {
        return dlfTitleImg;
    }

    public void setDlfTitleImg(String dlfTitleImg) {
        this.dlfTitleImg = dlfTitleImg;
    }

    public String getDlfTitleImgRatio() {
        return dlfTitleImgRatio;
    }

    public void setDlfTitleImgRatio(String dlfTitleImgRatio) {
        this.dlfTitleImgRatio = dlfTitleImgRatio;
    }

    public String getDlfShowTitle() {
        return dlfShowTitle;
    }

    public void setDlfShowTitle(String dlfShowTitle) {
        this.dlfShowTitle = dlfShowTitle;
    }

    public String getDlfLogoTxt() {
        return dlfLogoTxt;
    }

    public void setDlfLogoTxt(String dlfLogoTxt) {
        this.dlfLogoTxt = dlfLogoTxt;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    private String[] RDZBTitleList;

    public String[] getSwiperLinkList() {
        return swiperLinkList;
    }

    public void setSwiperLinkList(String[] swiperLinkList) {
        this.swiperLinkList = swiperLinkList;
    }

    private String[] swiperLinkList;
    /**
     * Child entries of the same type, held by section-style rows. It is null by default, so code
     * iterating it must check for null first.
     */
    private ArrayList<NewsListEntity> dlfList;
    private String isShowTitle = "";
    /**
     * Only consulted for classify "swiperbar". The string "1" selects item type 27 and anything
     * else, including the default empty string, selects 10.
     */
    private String ratio = "";
    private String swiperType = "";
    private String hmName = "";
    private String dlfType;

    public String getDlfTopicHotNewsId() {
        return dlfTopicHotNewsId;
    }

    public void setDlfTopicHotNewsId(String dlfTopicHotNewsId) {
        this.dlfTopicHotNewsId = dlfTopicHotNewsId;
    }

    private String dlfTopicHotNewsId = "";

    public String getDlfTitleLogo() {
        return dlfTitleLogo;
    }

    public void setDlfTitleLogo(String dlfTitleLogo) {
        this.dlfTitleLogo = dlfTitleLogo;
    }

    public String getDlfTitleLogoTxt() {
        return dlfTitleLogoTxt;
    }

    public void setDlfTitleLogoTxt(String dlfTitleLogoTxt) {
        this.dlfTitleLogoTxt = dlfTitleLogoTxt;
    }

    //内容流标题属性
    private String dlfTitle = "";
    private String dlfLogoTxt = "";
    private String dlfLogo = "";
    private String dlfTitleLogoTxt = "";
    private String dlfTitleLogo = "";
    private String dlfTitleLinkType = "";
    private String dlfTitleLinkId = "";
    private String dlfTitleImg = "";
    private String dlfTitleImgRatio = "";
    private String dlfShowTitle = "";


    //搜索关键字   栏目的链接类型
    private String dlfChannel = "";
    /**
     * The dlf-prefixed string fields from here on default to empty strings rather than null, so
     * their getters return "" until set.
     */
    private String dlfSearchWord = "";

    //栏目的专题ID
    private String dlfTopicId = "";

    /**
     * searchTxt, expicture and exid have no initializer and stay null until their setters run.
     */
    private String searchTxt;
    private String expicture;

    private String exid;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public String getDlfTZType() {
        return dlfTZType;
    }

    public void setDlfTZType(String dlfTZType) {
        this.dlfTZType = dlfTZType;
    }

    private String dlfTZType = "";

    public String getDlfTopicId() {
        return dlfTopicId;
    }

    public void setDlfTopicId(String dlfTopicId) {
        this.dlfTopicId = dlfTopicId;
    }

    public String getDlfChannel() {
        return dlfChannel;
    }

    public void setDlfChannel(String dlfChannel) {
        this.dlfChannel = dlfChannel;
    }

    public String getDlfSearchWord() {
        return dlfSearchWord;
    }

    public void setDlfSearchWord(String dlfSearchWord) {
        this.dlfSearchWord = dlfSearchWord;
    }

    public String getHmName() {
        return hmName;
    }

    public void setHmName(String hmName) {
        this.hmName = hmName;
    }

    public String getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getSwiperType() {
        return swiperType;
    }

    public void setSwiperType(String swiperType) {
        this.swiperType = swiperType;
    }

    public ArrayList<NewsListEntity> getDlfList() {
        return dlfList;
    }

    public void setDlfList(ArrayList<NewsListEntity> dlfList) {
        this.dlfList = dlfList;
    }

    /**
     * Nullable is only a lint hint for callers. It does not stop a null from being stored or
     * returned by any other getter.
     */
    @Nullable
    public String[] getRDZTPicUrl() {
        return RDZTPicUrl;
    }

    public void setRDZTPicUrl(String[] RDZTPicUrl) {
        this.RDZTPicUrl = RDZTPicUrl;
    }

    @Nullable
    public String[] getRDZTIdList() {
        return RDZTIdList;
    }

    public void setRDZTIdList(String[] RDZTIdList) {
        this.RDZTIdList = RDZTIdList;
    }

    @Nullable
    public String[] getSwiperTypeList() {
        return swiperTypeList;
    }

    public void setSwiperTypeList(String[] swiperTypeList) {
        this.swiperTypeList = swiperTypeList;
    }

    @Nullable
    public String[] getRDZBTitleList() {
        return RDZBTitleList;
    }

    public void setRDZBTitleList(String[] RDZBTitleList) {
        this.RDZBTitleList = RDZBTitleList;
    }

    /**
     * Null until setDate is called, since the field has no initializer.
     */
    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Not annotated Nullable, but the field has no initializer either, so this can still return
     * null.
     */
    public String getFreshTime() {
        return freshTime;
    }

    public void setFreshTime(String freshTime) {
        this.freshTime = freshTime;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsLink() {
        return isLink;
    }

    public void setIsLink(String isLink) {
        this.isLink = isLink;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this entity.
     */
    public ArrayList<String> getCimgslist() {
        return cimgslist;
    }

    public void setCimgslist(ArrayList<String> cimgslist) {
        this.cimgslist = cimgslist;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAppPic3() {
        return appPic3;
    }

    public void setAppPic3(String appPic3) {
        this.appPic3 = appPic3;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getAppPic2() {
        return appPic2;
    }

    public void setAppPic2(String appPic2) {
        this.appPic2 = appPic2;
    }

    public String getAppPic1() {
        return appPic1;
    }

    public void setAppPic1(String appPic1) {
        this.appPic1 = appPic1;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public String getTitleLogo() {
        return titleLogo;
    }

    public void setTitleLogo(String titleLogo) {
        this.titleLogo = titleLogo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * Prints only the article fields listed below. Live, carousel, dlf and nested-list fields
     * never appear in log output, so two entities can print the same text yet differ.
     */
    @Override
    public String toString() {
        return "NewsListEntity{" +
                "appPic3='" + appPic3 + '\'' +
                ", classify='" + classify + '\'' +
                ", appPic2='" + appPic2 + '\'' +
                ", appPic1='" + appPic1 + '\'' +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", readCount='" + readCount + '\'' +
                ", picture=" + picture +
                ", pubtime='" + pubtime + '\'' +
                ", showType='" + showType + '\'' +
                ", topicName='" + topicName + '\'' +
                ", titleStyle='" + titleStyle + '\'' +
                ", id='" + id + '\'';
    }

    @Override
    public int hashCode() {
        // Combines id and title with the usual 31-multiplier scheme, matching the fields equals
        // compares. With both fields null, or both at their default empty string whose hash is 0,
        // the result is 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // NewsListEntity, even with the same id and title.
        if (getClass() != obj.getClass())
            return false;
        NewsListEntity other = (NewsListEntity) obj;
        // Each field comparison is null-safe. Two nulls match, while null against a non-null value
        // does not.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }

    // Maps classify and showType to the list adapter's item type
    @Override
    public int getItemType() {

        // Checked before classify, so showType "yt" always yields 28. For example, classify "pic"
        // with showType "yt" returns 28, not a pic layout.
        if ("yt".equals(showType)) {
            return 28;
        }
        // The article-like branches below share one showType mapping: "-1" gives 0, "m0" gives 1,
        // "m2" gives 3, "m3" gives 2, "m4" gives 17 and "m5" gives 18. Only "m1" differs by
        // classify. A showType outside this set drops out of the branch and reaches the final
        // return 0.
        if ("zw".equals(classify) || "zwsp".equals(classify)) {
            if ("-1".equals(showType)) {
                return 0;
            } else if ("m0".equals(showType)) {
                return 1;
            } else if ("m1".equals(showType)) {
                // For example, classify "zwsp" with showType "m1" returns 4, the same as "zw".
                return 4;
            } else if ("m2".equals(showType)) {
                return 3;
            } else if ("m3".equals(showType)) {
                return 2;
            } else if ("m4".equals(showType)) {
                return 17;
            } else if ("m5".equals(showType)) {
                return 18;
            }
        } else if ("pic".equals(classify)) {
            if ("-1".equals(showType)) {
                return 0;
            } else if ("m0".equals(showType)) {
                return 1;
            } else if ("m1".equals(showType)) {
                // "m1" is the only showType whose result differs from the zw branch, giving 5
                // here.
                return 5;
            } else if ("m2".equals(showType)) {
                return 3;
            } else if ("m3".equals(showType)) {
                return 2;
            } else if ("m4".equals(showType)) {
                return 17;
            } else if ("m5".equals(showType)) {
                return 18;
            }
        } else if ("sp".equals(classify)) {
            if ("-1".equals(showType)) {
                return 0;
            } else if ("m0".equals(showType)) {
                return 1;
            } else if ("m1".equals(showType)) {
                // For classify "sp", showType "m1" maps to 22. The other showType values repeat
                // the shared mapping.
                return 22;
            } else if ("m2".equals(showType)) {
                return 3;
            } else if ("m3".equals(showType)) {
                return 2;
            } else if ("m4".equals(showType)) {
                return 17;
            } else if ("m5".equals(showType)) {
                return 18;
            }
        } else if ("zb".equals(classify)) {
            if ("-1".equals(showType)) {
                return 0;
            } else if ("m0".equals(showType)) {
                return 1;
            } else if ("m1".equals(showType)) {
                // For classify "zb", showType "m1" maps to 7.
                return 7;
            } else if ("m2".equals(showType)) {
                return 3;
            } else if ("m3".equals(showType)) {
                return 2;
            } else if ("m4".equals(showType)) {
                return 17;
            } else if ("m5".equals(showType)) {
                return 18;
            }
        } else if ("zt".equals(classify) || "zy".equals(classify) || "duiba".equals(classify)) {
            if ("-1".equals(showType)) {
                return 0;
            } else if ("m0".equals(showType)) {
                return 1;
            } else if ("m1".equals(showType) || "mVZy".equals(showType)) {
                // Classify "zt" returns 6, while "zy" and "duiba" return 8. For example, classify
                // "duiba" with showType "mVZy" returns 8.
                return "zt".equals(classify) ? 6 : 8;
            } else if ("m2".equals(showType)) {
                return 3;
            } else if ("m3".equals(showType)) {
                return 2;
            } else if ("m4".equals(showType)) {
                return 17;
            } else if ("m5".equals(showType)) {
                return 18;
            }
        } else if ("hotnewszy".equals(classify)) {
            // From this branch on, classify alone decides the type and showType is ignored, apart
            // from "yt", which has already returned.
            return 26;
        } else if ("rdzt".equals(classify) || "rdzb".equals(classify)) {
            // Both classify values share layout 9.
            return 9;
        } else if ("swiperbar".equals(classify)) {
            // The check is an exact string match, so a ratio such as "1.0" or " 1" still selects
            // 10.
            if ("1".equals(ratio)) {//轮播图比例
                return 27;
            }
            return 10;
        } else if ("dlfheader".equals(classify)) {
            return 11;
        } else if ("dlffooter".equals(classify)) {
            return 13;
        } else if ("horizontalList".equals(classify)) {//横划模块
            return 14;
        } else if ("data_divider".equals(classify)) {//新闻分行符
            return 15;
        } else if ("item_placehold".equals(classify)) {//占位符
            return 16;
        } else if ("lbPic".equals(classify)) {
            // "lbPic" returns 19, while "bigLbPic" further down returns 21.
            return 19;
        } else if ("related_news".equals(classify) || "extend_news".equals(classify)) {

            // Both classify values map to 20.
            return 20;//相关新闻

        } else if ("bigLbPic".equals(classify)) {
            return 21;
        } else if ("zddlf".equals(classify)) {
            return 23;
        } else if ("newsdetail_footer".equals(classify)) {
            return 24;
        } else if ("videoFourTimes".equals(classify)) {
            return 25;
        }
        // A null classify also arrives here, because every check calls equals on the literal. This
        // shares type 0 with showType "-1", so unrecognized data renders with that same layout.
        return 0;//没有该类型

    }

    public String getDlfTitle() {
        return dlfTitle;
    }

    public void setDlfTitle(String dlfTitle) {
        this.dlfTitle = dlfTitle;
    }

    public String getDlfLogo() {
        return dlfLogo;
    }

    public void setDlfLogo(String dlfLogo) {
        this.dlfLogo = dlfLogo;
    }

    public String getDlfType() {
        return dlfType;
    }

    public void setDlfType(String dlfType) {
        this.dlfType = dlfType;
    }

    /**
     * Returns the stored list object directly. Adding to it changes this entity's contents.
     */
    public List<NewsListEntity> getDlfHorizontalList() {
        return dlfHorizontalList;
    }

    public void setDlfHorizontalList(List<NewsListEntity> dlfHorizontalList) {
        this.dlfHorizontalList = dlfHorizontalList;
    }

    /**
     * Initialized to an empty ArrayList, so getDlfHorizontalList is non-null unless
     * setDlfHorizontalList is passed null.
     */
    private List<NewsListEntity> dlfHorizontalList = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }

    /**
     * Null until set, unlike dlfHorizontalList.
     */
    private List<ZdRecomEntity> zdDlfList;

    public List<ZdRecomEntity> getZdDlfList() {
        return zdDlfList;
    }

    public void setZdDlfList(List<ZdRecomEntity> zdDlfList) {
        this.zdDlfList = zdDlfList;
    }

    public String getDlfShowSummary() {
        return dlfShowSummary;
    }

    public void setDlfShowSummary(String dlfShowSummary) {
        this.dlfShowSummary = dlfShowSummary;
    }

    public String getDlfShowMore() {
        return dlfShowMore;
    }

    public void setDlfShowMore(String dlfShowMore) {
        this.dlfShowMore = dlfShowMore;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContentForDetail() {
        return contentForDetail;
    }

    public void setContentForDetail(String contentForDetail) {
        this.contentForDetail = contentForDetail;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * contentForDetail and topicId are null until set. topicId is a separate field from dlfTopicId
     * and dlfTopicHotNewsId, which default to empty strings.
     */
    private String contentForDetail;


    private String topicId;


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
     * Returns null until set, since the top field has no initializer.
     */
    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getAppImgSearch() {
        return appImgSearch;
    }

    public void setAppImgSearch(String appImgSearch) {
        this.appImgSearch = appImgSearch;
    }

    /**
     * The four live fields default to empty strings, so these getters never return null unless a
     * setter stores null.
     */
    public String getLivePic() {
        return livePic;
    }

    public void setLivePic(String livePic) {
        this.livePic = livePic;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public String getLiveAddr() {
        return liveAddr;
    }

    public void setLiveAddr(String liveAddr) {
        this.liveAddr = liveAddr;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }
}
