/*
 * Event carrying one news id string, set at construction.
 */
package com.calbedor.bj.zxs.event;

public class ReCreateNewsEvent{

    private String newsId;

    public ReCreateNewsEvent(String newsId) {
        this.newsId = newsId;
    }
    public String getNewsId() {
        return newsId;
    }

}
