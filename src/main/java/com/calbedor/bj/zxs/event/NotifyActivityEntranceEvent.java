/*
 * Event that wraps an ActivityEntranceEntity. DfHomeListFragment receives it on the main thread to
 * show or hide its floating entrance.
 */
package com.calbedor.bj.zxs.event;

import com.api.entity.ActivityEntranceEntity;

public class NotifyActivityEntranceEvent{

    private ActivityEntranceEntity entranceEntity;

    public NotifyActivityEntranceEvent(ActivityEntranceEntity entranceEntity) {
        this.entranceEntity = entranceEntity;
    }

    public ActivityEntranceEntity getEntranceEntity() {
        return entranceEntity;
    }
}
