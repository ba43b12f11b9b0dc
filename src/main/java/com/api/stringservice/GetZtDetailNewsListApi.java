/*
 * Fetches a special-topic detail, in a regular or a hot-news form, as raw JSON, parses it into
 * NewsSpecialEntity and reports through CallBack. Both network methods share subscribeDetail:
 * msgcode 0 is a success, 1 is no data (code 6), and any other value or a null parse is a data
 * error (code 4). A successful response is saved under getTag() when caching is on, so the key is
 * whatever tag is set when the response arrives. loadDetailFromCache reads a stored JSON string
 * under a key built from urlFormat and parses it.
 */
package com.api.stringservice;

import android.content.Context;
import android.text.TextUtils;

import com.api.CallBack;
import com.api.entity.NetCacheEntity;
import com.api.entity.NewsSpecialEntity;
import com.api.exception.ApiException;
import com.api.exception.FactoryException;
import com.api.exception.HttpTimeException;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.db.NetCacheManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 专题List的请求
 */
@NBSInstrumented
public class GetZtDetailNewsListApi extends BaseStringApi {
    /**
     * Positional arguments are id, language and channel; loadDetailFromCache uses it to build the
     * lookup key.
     */
    public static final String urlFormat = "specialTopic?id=%s&language=%s&channel=%s";

    public GetZtDetailNewsListApi(Context context) {
        super(context);
    }

    public void loadDetail(String ztID, String dtp, String channel, final CallBack<NewsSpecialEntity> back) {
        // The three strings are posted, in order, as the form fields id, user and language.
        subscribeDetail(service.getSpecialTopic(ztID, dtp, channel), back);
    }

    public void loadHotNewsTopic(String ztID, String dtp, String channel, final CallBack<NewsSpecialEntity> back) {
        subscribeDetail(service.getHotNewsTopic(ztID, dtp, channel), back);
    }

    private void subscribeDetail(Observable<String> observable, final CallBack<NewsSpecialEntity> back) {
        subscribe(observable, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                Gson gson = new Gson();
                NewsSpecialEntity newsSpecialEntity;
                try {
                    // Parsing goes through an instrumented Gson call; any exception it throws goes
                    // to onError and is converted by the factory.
                    newsSpecialEntity = NBSGsonInstrumentation.fromJson(gson, result, NewsSpecialEntity.class);
                } catch (Exception e) {
                    onError(e);
                    return;
                }

                if (newsSpecialEntity != null) {
                    int resultCode = newsSpecialEntity.getMsgcode();
                    if (resultCode == 0) {
                        // The callback runs before the cache save, so the caller sees the data
                        // whether or not caching is on.
                        back.onSuccess(newsSpecialEntity);

                        if (getCacheEnabled()) {
                            NetCacheManager.getInstance()
                                    .save(new NetCacheEntity(getTag(), 0L, result));
                        }
                    } else if (resultCode == 1) {
                        // NO_DATA is paired with code 6 here, and DATA_ERROR with code 4 below,
                        // each with an empty message.
                        back.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA), 6, ""));
                    } else {
                        back.onError(new ApiException(new HttpTimeException(HttpTimeException.DATA_ERROR), 4, ""));
                    }
                } else {
                    back.onError(new ApiException(new HttpTimeException(HttpTimeException.DATA_ERROR), 4, ""));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures and parse failures both go to the factory conversion, not to
                // toApiException.
                back.onError(FactoryException.fromThrowable(e));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, with no scheduler involved. Any exception from
     * the lookup, the getJson call or the parse is reported as an ApiException with code 6.
     */
    public void loadDetailFromCache(String ztID, String language, String channel, CallBack<NewsSpecialEntity> back) {
        try {
            String json = NetCacheManager.getInstance()
                    .getCache(String.format(urlFormat, ztID, language, channel))
                    .getJson();
            // A null or empty string counts as no data and is not parsed.
            if (TextUtils.isEmpty(json)) {
                back.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA), 6, ""));
            } else {
                Gson gson = new Gson();
                back.onSuccess(NBSGsonInstrumentation.fromJson(gson, json, NewsSpecialEntity.class));
            }
        } catch (Exception e) {
            back.onError(new ApiException(e, 6, ""));
        }
    }
}
