/*
 * Topic-page payload: a BaseEntity holding a NewsListEntity list, plus share picture, tab and
 * topic names.
 */
package com.api.entity;

import java.util.List;

/**
 * 专题页列表数据
 */

public class ZtSingleEntity extends BaseEntity<List<NewsListEntity>> {
	public String sharePic = "";

	public String tabName = "";

	public String topicName = "";
}
