package com.calbedor.bj.zxs.event;

/**
 * Event carrying a single channel id, fixed at construction.
 */
public class CancelShouYeEvent{

    private String channelId;

    public CancelShouYeEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId(){
        return channelId;
    }

}
