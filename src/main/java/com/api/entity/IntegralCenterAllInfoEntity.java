/*
 * Groups the points-center header and task list into one BaseUserEntity, so both parts can be
 * passed as a single object; either part is null until set.
 */
package com.api.entity;

/**
 * 积分中心的全部信息：头部与任务列表
 */
public class IntegralCenterAllInfoEntity extends BaseUserEntity {

    private IntegralCenterHeadEntity headEntity;
    private IntegralCenterListEntity listEntity;

    public IntegralCenterHeadEntity getHeadEntity() {
        return headEntity;
    }

    public void setHeadEntity(IntegralCenterHeadEntity headEntity) {
        this.headEntity = headEntity;
    }

    public IntegralCenterListEntity getListEntity() {
        return listEntity;
    }

    public void setListEntity(IntegralCenterListEntity listEntity) {
        this.listEntity = listEntity;
    }
}
