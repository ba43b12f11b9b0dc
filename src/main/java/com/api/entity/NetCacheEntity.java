/*
 * Plain cache record with an empty constructor and one that sets all three fields at once; the
 * fields can also be changed later through the setters.
 */
package com.api.entity;

/**
 * 接口返回内容的本地缓存：tag 为请求地址，time 为保存时间，json 为内容
 */
public class NetCacheEntity {

    private String tag;
    /**
     * A primitive long, so the no-argument constructor leaves it at 0.
     */
    private long time;
    private String json;

    public NetCacheEntity() {
    }

    public NetCacheEntity(String tag, long time, String json) {
        this.tag = tag;
        this.time = time;
        this.json = json;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
