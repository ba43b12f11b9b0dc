/*
 * Event carrying the id of a channel; showToast stays true unless the two-argument constructor
 * passes false.
 */
package com.calbedor.bj.zxs.event;

// 取消订阅频道的消息
public class CancelDingYueEvent{

    private String channelId;

    private boolean showToast = true;

    public CancelDingYueEvent(String channelId) {
        this.channelId = channelId;
    }

    public CancelDingYueEvent(String channelId, boolean showToast) {
        this.channelId = channelId;
        this.showToast = showToast;
    }

    public String getChannelId(){
        return channelId;
    }

    public boolean isShowToast() {
        return showToast;
    }
}
