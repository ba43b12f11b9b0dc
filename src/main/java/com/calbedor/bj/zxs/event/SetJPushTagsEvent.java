/*
 * Event that wraps a JPushMessage, set at construction and returned unchanged by getPushMessage.
 */
package com.calbedor.bj.zxs.event;

import cn.jpush.android.api.JPushMessage;

public class SetJPushTagsEvent{

    private JPushMessage pushMessage;

    public SetJPushTagsEvent(JPushMessage pushMessage) {
        this.pushMessage = pushMessage;
    }

    public JPushMessage getPushMessage() {
        return pushMessage;
    }
}
