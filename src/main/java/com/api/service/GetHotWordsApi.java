/*
 * Requests the hot words for a channel id and passes the result or error straight to the caller's
 * callback through the base request.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.HotWordsEntity;

import java.util.List;

/**
 * 获取热词
 */

public class GetHotWordsApi extends BaseApi{

    public GetHotWordsApi(Context context) {
        super(context);
    }

    public void fetchHotWords(String channelId, CallBack<List<HotWordsEntity>> callBack){
        request(apiService.fetchHotWords(channelId),callBack);
    }
}
