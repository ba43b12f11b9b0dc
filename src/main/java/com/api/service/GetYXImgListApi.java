/*
 * Loads a sublevel list of YXVideoListEntity items for a code, name and language, either from the
 * network or by parsing the same list back from the local network cache. The cache key comes from
 * urlFormat with those three values, so both methods must receive identical code, cname and
 * language to reach the same entry. Empty JSON, exceptions while reading the cache, and parse
 * failures all reach onError as an ApiException with code 6.
 */
package com.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.BaseEntity;
import com.api.entity.YXVideoListEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.db.NetCacheManager;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class GetYXImgListApi extends BaseApi {
    /**
     * The arguments fill %1$s with code, %2$s with cname and %3$s with language, in that order.
     * For example, code "a", cname "b" and language "chs" give ...code=a&cname=b&language=chs.
     */
    private String urlFormat ="getSublevelNewsList?pvSign=tp&dtp=1&code=%1$s&cname=%2$s&language=%3$s";

    public GetYXImgListApi(Context context) {
        super(context);
    }

    public void loadYxImgList(int pageNum, String code, String cname, String language, CallBack<List<YXVideoListEntity>> callBack){
        // The key is registered only when isCache() is true, and before the request is made.
        if (isCache())
            setCacheUrl(String.format(urlFormat, code, cname, language));
        Observable<BaseEntity<List<YXVideoListEntity>>> observable = apiService.fetchSublevelYxVideoList(pageNum,code,cname,language);
        request(observable, callBack);
    }

    public void loadYxImgListFromCache(String code, String cname, String language,CallBack<List<YXVideoListEntity>> callback){
        try {
            String tag = String.format(urlFormat, code, cname, language);
            String s = NetCacheManager.getInstance().getCache(tag).getJson();
            if (TextUtils.isEmpty(s)){
                callback.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA), 6,""));
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<YXVideoListEntity>>(){}.getType();
            List<YXVideoListEntity> data;
            if (gson instanceof Gson) {
                data = NBSGsonInstrumentation.fromJson((Gson) gson, s, type);
            } else {
                data = gson.fromJson(s, type);
            }
            callback.onSuccess(data);
        } catch (Exception e){
            callback.onError(new ApiException(e,6,""));
        }
    }
}
