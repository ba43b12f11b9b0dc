/*
 * Loads a video list for a channel and language, either from the network with items the caller
 * already holds removed, or from the local network cache. Both paths format the same key from
 * vidListUrlFormat, so the cache read matches the key the network load passes to setCacheUrl while
 * caching is active. Cached JSON is parsed with Gson, and missing or unreadable data is reported
 * as an ApiException with code 6.
 */
package com.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.BaseEntity;
import com.api.entity.VidListEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.db.NetCacheManager;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class GetVidListApi extends BaseApi {
    /**
     * Channel fills %1$s and language fills %2$s. For example, mpvc "news" with language "chs"
     * gives getVidList?dtp=1&channel=news&language=chs.
     */
    private String vidListUrlFormat ="getVidList?dtp=1&channel=%1$s&language=%2$s";
    public GetVidListApi(Context context) {
        super(context);
    }

    public void loadVidListExcluding(int pageNum, String mpvc,String language,final List<VidListEntity> exclusions, final CallBack<List<VidListEntity>> callBack) {
        if (isCache())
            setCacheUrl(String.format(vidListUrlFormat, mpvc,language));
        // the "sp" channel is requested without a channel filter
        Observable<BaseEntity<List<VidListEntity>>> observable = apiService.fetchVidList(pageNum, "sp".equals(mpvc) ? null : mpvc,language);
        request(observable, new CallBack<List<VidListEntity>>() {
            @Override
            public void onSuccess(List<VidListEntity> vidListEntities) {
                // Matches are removed in place through the iterator, with contains comparing by
                // VidListEntity.equals. A null or empty exclusions list skips filtering, and the
                // server list is passed on unchanged.
                if(exclusions != null && exclusions.size()>0){
                    Iterator<VidListEntity> it = vidListEntities.iterator();
                    while (it.hasNext()) {
                        VidListEntity x = it.next();
                        if (exclusions.contains(x)) {
                            it.remove();
                        }
                    }
                }
                callBack.onSuccess(vidListEntities);
            }
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }

    public void loadVidListFromCache(String mpvc, String language,CallBack<List<VidListEntity>> callback){
        try {
            String tag = String.format(vidListUrlFormat, mpvc, language);
            String s = NetCacheManager.getInstance().getCache(tag).getJson();
            // An empty stored JSON string is reported as a NO_DATA error and is not parsed.
            if (TextUtils.isEmpty(s)){
                callback.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA), 6,""));
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<VidListEntity>>(){}.getType();
            List<VidListEntity> data;
            if (gson instanceof Gson) {
                data = NBSGsonInstrumentation.fromJson((Gson) gson, s, type);
            } else {
                data = gson.fromJson(s, type);
            }
            callback.onSuccess(data);
        } catch (Exception e){
            // Any exception, whether from the cache lookup or from parsing, becomes onError with
            // code 6, the same code as the empty-cache case.
            callback.onError(new ApiException(e,6,""));
        }
    }
}
