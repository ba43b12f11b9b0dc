/*
 * Loads the picture list for a language over the network, and reads a stored copy of it back from
 * NetCacheManager. Both methods build the cache key from picListUrlFormat, so the key set by
 * loadPicList when caching is on is the same key loadCachedPicList looks up.
 */
package com.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.ImgListEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.bj.zxs.db.NetCacheManager;

import java.lang.reflect.Type;
import java.util.List;

public class GetPicListApi extends BaseApi {

    /**
     * Cache key format: language "chs" gives "getPicList?language=chs".
     */
    private String picListUrlFormat = "getPicList?language=%s";

    public GetPicListApi(Context context) {
        super(context);
    }

    public void loadPicList(String language, int pageSize, CallBack<List<ImgListEntity>> callBack) {
        if (isCache()) {
            setCacheUrl(String.format(picListUrlFormat, language));
        }
        request(apiService.fetchPicList(language, pageSize), callBack);
    }

    /**
     * Null or empty cached JSON is reported as NO_DATA with code 6. Any exception thrown while
     * reading or parsing is wrapped the same way with code 6.
     */
    public void loadCachedPicList(String language, CallBack<List<ImgListEntity>> callBack) {
        try {
            String cachedValue = NetCacheManager.getInstance().getCache(String.format(picListUrlFormat, language)).getJson();
            if (TextUtils.isEmpty(cachedValue)) {
                callBack.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA), 6, ""));
            } else {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ImgListEntity objects instead of plain maps.
                Type type = new TypeToken<List<ImgListEntity>>() {
                }.getType();
                List<ImgListEntity> picLists = gson.fromJson(cachedValue, type);
                callBack.onSuccess(picLists);
            }
        } catch (Exception e) {
            callBack.onError(new ApiException(e, 6, ""));
        }
    }

}
