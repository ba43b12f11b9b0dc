/*
 * Content-page read count.
 */
package com.api.entity;

/**
 * 内容页阅读数
 */
public class ContentReadCountEntity {

    /**
     * A String, not a number, so it must be parsed before any arithmetic.
     */
    private String readCount;

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }
}
