/*
 * Container that groups three independent lists into one response: TopChannelLiveEntity,
 * ScrollPreLiveEntity and XinWenTopsLunBoBean. The lists share no keys, and nothing links an entry
 * in one list to another. Each list is stored and returned as the same reference, and a list never
 * set reads as null.
 */
package com.api.entity;

import java.util.List;

/**
 * 直播频道顶部：频道、预告和轮播
 */
public class TopOfZbEntity {

    private List<TopChannelLiveEntity> channels;
    private List<ScrollPreLiveEntity> preLive;
    private List<XinWenTopsLunBoBean> newsTruns;

    public List<TopChannelLiveEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<TopChannelLiveEntity> channels) {
        this.channels = channels;
    }

    public List<ScrollPreLiveEntity> getPreLive() {
        return preLive;
    }

    public void setPreLive(List<ScrollPreLiveEntity> preLive) {
        this.preLive = preLive;
    }

    public List<XinWenTopsLunBoBean> getNewsTruns() {
        return newsTruns;
    }

    public void setNewsTruns(List<XinWenTopsLunBoBean> newsTruns) {
        this.newsTruns = newsTruns;
    }
}
