/*
 * Topic response holder that adds a column list to the generic BaseEntity parameterized with
 * NewsSpecialDataEntity.
 */
package com.api.entity;

import java.util.ArrayList;

/**
 * 专题的返回：data 为头部信息，newsList 为各栏目
 */
public class NewsSpecialEntity extends BaseEntity<NewsSpecialDataEntity> {

    /**
     * Declared as ArrayList rather than List, so callers must supply that concrete type.
     */
    private ArrayList<NewsSpecialParentListEntity> newsList;

    public ArrayList<NewsSpecialParentListEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<NewsSpecialParentListEntity> newsList) {
        this.newsList = newsList;
    }
}
