/*
 * Extends BaseEntity, typed to a NewsListEntity list, with one public header field that has no
 * accessor.
 */
package com.api.entity;

import java.util.List;

/**
 * 华媒新闻列表的返回，datamsg 为站点头部
 */
public class HmNewsListResponse extends BaseEntity<List<NewsListEntity>> {

    public HmNewListTopEntity datamsg;
}
