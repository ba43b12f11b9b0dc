/*
 * Event that wraps one NewsLiveEntity.DataLivsEntity, set at construction and returned unchanged
 * by getLiveData.
 */
package com.calbedor.bj.zxs.event;

import com.api.entity.NewsLiveEntity;

public class ChangeVideoEvent{

    private NewsLiveEntity.DataLivsEntity liveData;

    public ChangeVideoEvent(NewsLiveEntity.DataLivsEntity liveData){
        this.liveData = liveData;
    }

    public NewsLiveEntity.DataLivsEntity getLiveData() {
        return liveData;
    }
}
