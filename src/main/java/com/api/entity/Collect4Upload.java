/*
 * A favourite waiting to be uploaded. It keeps only the id, type and time, which is fewer fields
 * than Collect4Show.
 */
package com.api.entity;

/**
 * 等待上传的收藏（本地表）：收藏 id、类型和时间
 */
public class Collect4Upload {

    /**
     * The local row key, null before the row is stored. It is separate from id.
     */
    private Long dbId;
    private String id;
    private String classify;
    private String curtime;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }
}
