/*
 * Adds one list of IntegralCenterItemEntity to BaseUserEntity; the setter keeps the given list by
 * reference.
 */
package com.api.entity;

import java.util.List;

/**
 * 积分任务列表的返回
 */
public class IntegralCenterListEntity extends BaseUserEntity {

    private List<IntegralCenterItemEntity> list;

    public List<IntegralCenterItemEntity> getList() {
        return list;
    }

    public void setList(List<IntegralCenterItemEntity> list) {
        this.list = list;
    }
}
