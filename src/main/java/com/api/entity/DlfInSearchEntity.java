/*
 * Plain holder pairing a title with a list of NewsListEntity items; the setter keeps the given
 * list by reference, not as a copy.
 */
package com.api.entity;

import java.util.List;

/**
 * 搜索页推荐模块
 */
public class DlfInSearchEntity {

    private String dlfTitle;
    private List<NewsListEntity> dlfList;

    public String getDlfTitle() {
        return dlfTitle;
    }

    public void setDlfTitle(String dlfTitle) {
        this.dlfTitle = dlfTitle;
    }

    public List<NewsListEntity> getDlfList() {
        return dlfList;
    }

    public void setDlfList(List<NewsListEntity> dlfList) {
        this.dlfList = dlfList;
    }
}
