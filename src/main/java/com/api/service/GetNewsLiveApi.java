/*
 * Requests the creative channel data for a channel and column and forwards the result to the
 * caller's callback, with BaseApi caching switched off.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.NewsLiveEntity;

/**
 * 文件：GetNewsLiveApi.java<br/>
 * 用途: 获取创意频道接口<br/>
 */
public class GetNewsLiveApi extends BaseApi {

    public GetNewsLiveApi(Context context) {
        super(context);
        // Switched off in the constructor, so the setting is in place before any load call.
        setCacheEnabled(false);
    }

    public void loadNewsLive(String channel, String language, String cname, CallBack<NewsLiveEntity> callBack) {
        request(apiService.fetchNewsLive(channel, cname, language, 1), callBack);
    }
}
