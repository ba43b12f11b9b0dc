/*
 * Plain data holder for one live broadcast. It has scalar fields for the broadcast itself and two
 * lists of nested holders: one for individual streams and one for linked broadcasts. Every member
 * is a private field with a getter and setter that store and return values unchanged, with no
 * checks, defaults or derived values, so a field never set reads back as null. The two nested
 * static classes carry their own fields and never reach back to an enclosing instance, so they can
 * be built and used on their own.
 */
package com.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播内容：dataLivs 为直播视频，relatedLives 为关联直播
 */
public class NewsLiveEntity {

    /**
     * Identifier kept as a String; nothing here parses it or checks that it is unique.
     */
    private String id;
    private String title;
    private String summary;
    /**
     * Publication time is held as raw text; this class enforces no format and never parses it.
     */
    private String pubtime;
    /**
     * Status is free text; no set of allowed values is checked here.
     */
    private String status;
    private String picture;
    private String shareUrl;
    /**
     * Both lists are stored and returned as the same reference that was passed in, so changes made
     * through a getter's result show up in this object, and an unset list is null rather than
     * empty.
     */
    private List<DataLivsEntity> dataLivs;
    private List<RelatedLivesEntity> relatedLives;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<DataLivsEntity> getDataLivs() {
        return dataLivs;
    }

    public void setDataLivs(List<DataLivsEntity> dataLivs) {
        this.dataLivs = dataLivs;
    }

    public List<RelatedLivesEntity> getRelatedLives() {
        return relatedLives;
    }

    public void setRelatedLives(List<RelatedLivesEntity> relatedLives) {
        this.relatedLives = relatedLives;
    }

    /**
     * 一路直播视频
     */
    public static class DataLivsEntity implements Serializable {

        /**
         * Being static and Serializable, instances hold no hidden reference to an outer object and
         * can go through Java serialization; the enclosing class itself does not implement
         * Serializable.
         */
        private String id;
        private String title;
        private String picture;
        private String video;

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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }

    /**
     * 关联直播
     */
    public static class RelatedLivesEntity implements Serializable {

        /**
         * These fields share names with the outer class's id, title, pubtime and status but are
         * kept separately, and nothing copies values between the two.
         */
        private String id;
        private String title;
        private String pubtime;
        private String status;
        private String collectPic;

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

        public String getCollectPic() {
            return collectPic;
        }

        public void setCollectPic(String collectPic) {
            this.collectPic = collectPic;
        }
    }
}
