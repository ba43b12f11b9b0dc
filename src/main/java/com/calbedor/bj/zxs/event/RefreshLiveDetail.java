/*
 * Event with no payload; subscribers react to its type alone.
 */
package com.calbedor.bj.zxs.event;

//通知刷新直播详情的事件
public class RefreshLiveDetail{

    public RefreshLiveDetail() {
    }
}
