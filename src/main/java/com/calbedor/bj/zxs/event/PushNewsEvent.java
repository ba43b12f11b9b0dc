/*
 * Event that wraps a JSONObject. It is the only event here with a setter, so the wrapped object
 * can be replaced after construction.
 */
package com.calbedor.bj.zxs.event;

import org.json.JSONObject;

public class PushNewsEvent{

    private JSONObject newsJson;

    public PushNewsEvent(JSONObject newsJson) {
        this.newsJson = newsJson;
    }

    public JSONObject getNewsJson() {
        return newsJson;
    }

    public void setNewsJson(JSONObject newsJson) {
        this.newsJson = newsJson;
    }
}
