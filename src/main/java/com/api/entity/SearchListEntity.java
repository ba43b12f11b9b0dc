/*
 * Generic search response holder. The main result list takes its element type from T, while the
 * other parts have fixed types: NewsListEntity for hmList, SearchZDEntity for zdList, plus a
 * single HmMsgBean. All members are plain getters and setters, so any part the response lacks
 * reads as null rather than as an empty list.
 */
package com.api.entity;

import java.util.List;

/**
 * 搜索结果：列表、华媒信息、华媒新闻和站点
 */
public class SearchListEntity<T> {

    private List<T> list;
    private HmMsgBean hmMsg;
    /**
     * hmList keeps the NewsListEntity type whatever T is, so code written against T cannot handle
     * it generically.
     */
    private List<NewsListEntity> hmList;
    private List<SearchZDEntity> zdList;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public HmMsgBean getHmMsg() {
        return hmMsg;
    }

    public void setHmMsg(HmMsgBean hmMsg) {
        this.hmMsg = hmMsg;
    }

    public List<NewsListEntity> getHmList() {
        return hmList;
    }

    public void setHmList(List<NewsListEntity> hmList) {
        this.hmList = hmList;
    }

    public List<SearchZDEntity> getZdList() {
        return zdList;
    }

    public void setZdList(List<SearchZDEntity> zdList) {
        this.zdList = zdList;
    }

    /**
     * 搜索到的华媒站点
     */
    public static class HmMsgBean {

        private String name;
        private String cname;
        private String logo;
        /**
         * isV is text, not a boolean; nothing here interprets it.
         */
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIsV() {
            return isV;
        }

        public void setIsV(String isV) {
            this.isV = isV;
        }
    }
}
