/*
 * Adds one list of IntegralDetailsItemEntity to BaseUserEntity; the setter stores the given list
 * itself, not a copy.
 */
package com.api.entity;

import java.util.List;

/**
 * 积分明细列表的返回
 */
public class IntegralDetailsListEntity extends BaseUserEntity {

    private List<IntegralDetailsItemEntity> list;

    public List<IntegralDetailsItemEntity> getList() {
        return list;
    }

    public void setList(List<IntegralDetailsItemEntity> list) {
        this.list = list;
    }
}
