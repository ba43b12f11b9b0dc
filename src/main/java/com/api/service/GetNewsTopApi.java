/*
 * Loads the headline carousel list either from the network through request, with BaseApi caching
 * off, or from a NetCacheManager entry whose key comes from newsTopUrlFormat.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.XinWenTopsLunBoBean;
import com.api.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.bj.zxs.db.NetCacheManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 文件：GetNewsTopApi.java<br/>
 * 用途: 获取头条接口<br/>
 */
public class GetNewsTopApi extends BaseApi {

    /**
     * The slots are filled positionally in loadCachedNewsTop: the language argument lands in the
     * cname slot and realanguage in the language slot, the same order used for fetchNewsTurns.
     */
    private String newsTopUrlFormat = "newsTruns?channel=%1$s&cname=%2$s&language=%3$s";

    public GetNewsTopApi(Context context) {
        super(context);
        setCacheEnabled(false);
    }

    public void loadNewsTop(String channel, String language, String realanguage, CallBack<List<XinWenTopsLunBoBean>> callBack) {
        request(apiService.fetchNewsTurns(channel, language, realanguage), callBack);
    }

    public void loadCachedNewsTop(String channel, String language, String realanguage, CallBack<List<XinWenTopsLunBoBean>> callback) {
        // For example, channel "a", language "b", realanguage "c" gives the key
        // newsTruns?channel=a&cname=b&language=c.
        String urlFormat = String.format(newsTopUrlFormat, channel, language, realanguage);

        try {
            String json = NetCacheManager.getInstance()
                    .getCache(urlFormat)
                    .getJson();

            // When the stored JSON is null or empty, neither onSuccess nor onError is called, so
            // the caller gets no callback at all.
            if (json != null && !"".equals(json)) {
                Type type = new TypeToken<List<XinWenTopsLunBoBean>>() {
                }.getType();
                List<XinWenTopsLunBoBean> list = new Gson().fromJson(json, type);
                callback.onSuccess(list);
            }
        } catch (Exception e) {
            // Any exception from the lookup, from getJson or from Gson parsing is reported with
            // code 6 and an empty message.
            callback.onError(new ApiException(e, 6, ""));
        }
    }
}
