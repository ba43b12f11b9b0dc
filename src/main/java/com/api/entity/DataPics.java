/*
 * A picture in an album: its address and caption. It is Serializable like AdEntity.
 */
package com.api.entity;

import java.io.Serializable;

/**
 * 图集中的一张图片：地址与说明
 */
public class DataPics implements Serializable {

    private String src;
    /**
     * The caption, null until setAlt is called.
     */
    private String alt;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }
}
