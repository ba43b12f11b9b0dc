/*
 * A wrapper for the content-page ad list.
 */
package com.api.entity;

import java.util.List;

/**
 * 内容页广告
 */
public class ContentAdEntity {

    /**
     * Null until setList is called, so callers must check for null before reading the list.
     */
    private List<AdEntity> list;

    public List<AdEntity> getList() {
        return list;
    }

    public void setList(List<AdEntity> list) {
        this.list = list;
    }
}
