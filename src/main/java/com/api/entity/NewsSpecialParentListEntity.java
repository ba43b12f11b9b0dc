/*
 * One topic column that also serves as a row of a multi-type RecyclerView list through the
 * MultiItemEntity interface. getItemType turns the row's own classify, newstype and ratio fields
 * into an integer layout code. When none of those match, it uses the attached single child entry's
 * showType and classify instead. The class holds both a list of child entries in itemBeans and one
 * child in newsSpecialChildListBean, and only the single child takes part in choosing the layout.
 * All other members are plain String fields with getters and setters.
 */
package com.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;

/**
 * 专题的一个栏目（itemBeans 为栏目中的新闻），也是专题列表的一行：栏目头、轮播、单条新闻或底部
 */
public class NewsSpecialParentListEntity implements MultiItemEntity {

    private String id;
    private String colname;
    private String exid;
    private String newstype;
    private String ratio;
    private String isShow;
    private String isShowTitle;
    private String tabShareUrl;
    private String classify;
    /**
     * itemBeans is never read by getItemType, so its contents do not affect the layout code.
     */
    private ArrayList<NewsSpecialChildLisEntity> itemBeans;
    private NewsSpecialChildLisEntity newsSpecialChildListBean;

    /**
     * 行的版式，与 NewsListSpecialAdapter 注册的各 Special*Provider 的 viewType 对应：栏目头 32，底部 33，
     * 轮播 10（ratio 为 1 时为大轮播 34），通栏 31，两列视频 30；单条新闻按 classify 与 showType 取
     * 0 文字、1 右图、2 三图、3 两图、4 大图、5 大图集、7 大图直播、22 大图视频。
     */
    @Override
    public int getItemType() {
        // Checks run in a fixed order, and the row's classify is tested before newstype, so a row
        // marked specialHead returns 32 even if its newstype is swiperbar.
        if ("specialHead".equals(classify)) {
            return 32;
        } else if ("specialFooter".equals(classify)) {
            return 33;
        } else if ("swiperbar".equals(newstype)) {
            // ratio is compared against the exact string 1, so a value such as 1.0, or a null
            // ratio, gives the ordinary carousel code 10.
            return "1".equals(ratio) ? 34 : 10;
        } else if ("tonglan".equals(newstype)) {
            return 31;
        } else if ("videoTwoPic".equals(newstype)) {
            return 30;
        }
        // Reached only when no row-level value matched; from here the layout depends on the single
        // child, not on itemBeans.
        NewsSpecialChildLisEntity child = newsSpecialChildListBean;
        // A missing child falls back to the text layout 0, and so does a null or unrecognised
        // showType further down.
        if (child == null) {
            return 0;
        }
        String showType = child.getShowType();
        if ("m0".equals(showType)) {
            return 1;
        } else if ("m1".equals(showType)) {
            // This is the child's classify, separate from the row's own classify tested above. For
            // example, showType m1 with classify sp gives 22, while m1 with a null classify gives
            // 4.
            String childClassify = child.getClassify();
            if ("pic".equals(childClassify)) {
                return 5;
            } else if ("sp".equals(childClassify)) {
                return 22;
            } else if ("zb".equals(childClassify)) {
                return 7;
            }
            return 4;
        } else if ("m2".equals(showType)) {
            return 3;
        } else if ("m3".equals(showType)) {
            return 2;
        }
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColname() {
        return colname;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }

    public String getExid() {
        return exid;
    }

    public void setExid(String exid) {
        this.exid = exid;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public String getTabShareUrl() {
        return tabShareUrl;
    }

    public void setTabShareUrl(String tabShareUrl) {
        this.tabShareUrl = tabShareUrl;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public ArrayList<NewsSpecialChildLisEntity> getItemBeans() {
        return itemBeans;
    }

    public void setItemBeans(ArrayList<NewsSpecialChildLisEntity> itemBeans) {
        this.itemBeans = itemBeans;
    }

    public NewsSpecialChildLisEntity getNewsSpecialChildListBean() {
        return newsSpecialChildListBean;
    }

    public void setNewsSpecialChildListBean(NewsSpecialChildLisEntity newsSpecialChildListBean) {
        this.newsSpecialChildListBean = newsSpecialChildListBean;
    }
}
