/*
 * Three levels of plain records for an event topic. The outer object holds a status, a share title
 * and a list of modules. Each module holds a title, a type tag, a show flag and a list of items.
 * Each item holds display text, string flags, split time parts, a list of media entries and
 * further text fields. The nested classes are static, so each level can be built on its own. Every
 * setter stores its argument unchanged, and every flag is a string that readers compare as text.
 */
package com.api.entity;

import java.util.List;

/**
 * 内容页的事件专题：status 为 update 表示更新中，newsList 为各模块
 */
public class NewsEventEntity {

    /**
     * status is text and null until set; any value other than the one named in the class note is
     * not handled here.
     */
    private String status;
    /**
     * shareTitle is stored apart from any item's title.
     */
    private String shareTitle;
    /**
     * Null until set; an empty list holds no modules.
     */
    private List<NewsEventModuleEntity> newsList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public List<NewsEventModuleEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsEventModuleEntity> newsList) {
        this.newsList = newsList;
    }

    /**
     * 一个模块：type 为 keyinfo 或 event，isShow 为 y 时显示
     */
    public static class NewsEventModuleEntity {

        private String title;
        /**
         * type names the module kind as text; nothing here normalizes it, so callers compare it
         * exactly as sent.
         */
        private String type;
        /**
         * isShow is a string flag, so an unset value is null and any reader has to decide what
         * null means.
         */
        private String isShow;
        /**
         * Items of this module, kept by reference; null until set.
         */
        private List<NewsEventItemEntity> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public List<NewsEventItemEntity> getList() {
            return list;
        }

        public void setList(List<NewsEventItemEntity> list) {
            this.list = list;
        }

        /**
         * 模块中的一条
         */
        public static class NewsEventItemEntity {

            /**
             * Items carry both title and showTitle, and both content and contentForDetail; each
             * pair is set independently, so nothing keeps the two in step.
             */
            private String id;
            private String title;
            private String content;
            private String showTitle;
            /**
             * showDate and showHM split the shown time into two strings, apart from pubtime;
             * nothing here derives one from another.
             */
            private String showDate;
            private String showHM;
            /**
             * isContent and important are string flags, not booleans.
             */
            private String isContent;
            private String important;
            /**
             * Each entry is a UrlEntity holding a picture string and a video string; the list is
             * null until set.
             */
            private List<UrlEntity> picDatas;
            /**
             * classify and source are stored as given.
             */
            private String classify;
            private String source;
            private String contentForDetail;
            /**
             * topicId and topicName are stored independently.
             */
            private String topicId;
            private String topicName;
            private String pubtime;
            /**
             * expicture and exid sit beside picture and id, with no link between them made here.
             */
            private String expicture;
            private String exid;
            /**
             * cmid and cmtp are stored as given.
             */
            private String cmid;
            private String cmtp;
            /**
             * shareUrl and picture belong to each item, separate from the outer shareTitle.
             */
            private String shareUrl;
            private String picture;
            private String appImgSearch;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getShowTitle() {
                return showTitle;
            }

            public void setShowTitle(String showTitle) {
                this.showTitle = showTitle;
            }

            public String getShowDate() {
                return showDate;
            }

            public void setShowDate(String showDate) {
                this.showDate = showDate;
            }

            public String getShowHM() {
                return showHM;
            }

            public void setShowHM(String showHM) {
                this.showHM = showHM;
            }

            public String getIsContent() {
                return isContent;
            }

            public void setIsContent(String isContent) {
                this.isContent = isContent;
            }

            public String getImportant() {
                return important;
            }

            public void setImportant(String important) {
                this.important = important;
            }

            public List<UrlEntity> getPicDatas() {
                return picDatas;
            }

            public void setPicDatas(List<UrlEntity> picDatas) {
                this.picDatas = picDatas;
            }

            public String getClassify() {
                return classify;
            }

            public void setClassify(String classify) {
                this.classify = classify;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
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

            public String getTopicName() {
                return topicName;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }

            public String getPubtime() {
                return pubtime;
            }

            public void setPubtime(String pubtime) {
                this.pubtime = pubtime;
            }

            public String getExpicture() {
                return expicture;
            }

            public void setExpicture(String expicture) {
                this.expicture = expicture;
            }

            public String getExid() {
                return exid;
            }

            public void setExid(String exid) {
                this.exid = exid;
            }

            public String getCmid() {
                return cmid;
            }

            public void setCmid(String cmid) {
                this.cmid = cmid;
            }

            public String getCmtp() {
                return cmtp;
            }

            public void setCmtp(String cmtp) {
                this.cmtp = cmtp;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getAppImgSearch() {
                return appImgSearch;
            }

            public void setAppImgSearch(String appImgSearch) {
                this.appImgSearch = appImgSearch;
            }

            /**
             * 图片，showVideo 不为空时是视频
             */
            public static class UrlEntity {

                /**
                 * An entry may hold both strings at once. By the class note, the video case
                 * applies whenever showVideo is non-empty: for example, showPic "a.jpg" with
                 * showVideo "b.mp4" is a video entry, and showPic is still kept.
                 */
                private String showPic;
                private String showVideo;

                public String getShowPic() {
                    return showPic;
                }

                public void setShowPic(String showPic) {
                    this.showPic = showPic;
                }

                public String getShowVideo() {
                    return showVideo;
                }

                public void setShowVideo(String showVideo) {
                    this.showVideo = showVideo;
                }
            }
        }
    }
}
