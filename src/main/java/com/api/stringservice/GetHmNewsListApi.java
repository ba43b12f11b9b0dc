/*
 * Loads a page of channel news from the getOsMedia endpoint, or replays the last saved copy from
 * the local network cache. loadNewsList parses the JSON once to check it, saves the raw text under
 * a key built from urlFormat when caching is on, then passes the raw text to parseNewsList.
 * parseNewsList parses it again, drops items the caller already holds and reports through
 * GetHmNewsListCallBack. fetchNewsList reads the cached JSON on an IO thread and feeds it to the
 * same parser on the main thread. Both paths build the key with dtp 8, so the read finds what the
 * save wrote.
 */
package com.api.stringservice;

import android.annotation.SuppressLint;
import android.content.Context;

import com.api.entity.HmNewListTopEntity;
import com.api.entity.HmNewsListResponse;
import com.api.entity.NetCacheEntity;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.calbedor.bj.zxs.db.NetCacheManager;
import com.calbedor.bj.zxs.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetHmNewsListApi extends BaseStringApi {

    /**
     * Cache key template with positional arguments language, cname and dtp; for example language
     * "chs", cname "a" and dtp 8 give "getOsMedia?language=chs&cname=a&dtp=8".
     */
    private static String urlFormat = "getOsMedia?language=%1$s&cname=%2$s&dtp=%3$d";

    public GetHmNewsListApi(Context context) {
        this(context, false);
    }

    /**
     * Stored on the base class and read only when a response arrives.
     */
    public GetHmNewsListApi(Context context, boolean cacheEnabled) {
        super(context);

        setCacheEnabled(cacheEnabled);
    }

    public void loadNewsList(int curIndex,
                             final String cname,
                             final String language,
                             final List<NewsListEntity> newList,
                             final GetHmNewsListCallBack back) {

        // curIndex becomes the pageIndex query and dtp is always 8; the page size of 15 is fixed
        // in the service's path.
        subscribe(service.getOsMedia(curIndex, cname, 8, language), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                HmNewsListResponse responseData;
                // A parse failure goes to the same onError as a network error, so the caller
                // receives a single onError either way.
                try {
                    responseData = GsonUtils.fromJson(result, HmNewsListResponse.class);
                } catch (Exception e) {
                    onError(e);
                    return;
                }
                if (responseData == null) {
                    onError(new HttpTimeException(HttpTimeException.DATA_ERROR));
                    return;
                }

                // Only responses with msgcode 0 are saved, and they are saved as raw text so the
                // cache path parses them exactly as the network path does.
                if (getCacheEnabled() && responseData.msgcode == 0) {
                    NetCacheManager.getInstance()
                            .save(new NetCacheEntity(String.format(urlFormat, language, cname, 8), 0L, result));
                }

                // Passes the raw string rather than the parsed object; parseNewsList parses it
                // again.
                parseNewsList(result, newList, back);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                back.onError(toApiException(e));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the key the same way loadNewsList does when saving. Any exception thrown during the
     * lookup propagates to the caller's error handler.
     */
    private static String fetchCachedJson(String language, String cname, Integer dtp) throws Exception {
        return NetCacheManager.getInstance()
                .getCache(String.format(urlFormat, language, cname, 8))
                .getJson();
    }

    @SuppressLint("CheckResult")
    public void fetchNewsList(final String cname, final String language, final GetHmNewsListCallBack back) {
        // just(1) only seeds the chain, so the cache read runs on an IO thread; an exception from
        // the read reaches the error consumer rather than the success one.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(dtp -> {
                    return fetchCachedJson(language, cname, dtp);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    handleFetched(back, s);
                }, e -> {
                    handleFetchError(back, e);
                });
    }

    private void handleFetched(GetHmNewsListCallBack back, String s) throws Exception {
        // A null list means no filtering, so the whole cached list is delivered.
        parseNewsList(s, null, back);
    }

    private void handleFetchError(GetHmNewsListCallBack back, Throwable e) throws Exception {
        // The original throwable is discarded; every cache failure is reported as NO_DATA.
        back.onError(toApiException(new HttpTimeException(HttpTimeException.NO_DATA)));
    }

    private void parseNewsList(String result, List<NewsListEntity> newList, GetHmNewsListCallBack back) {
        HmNewsListResponse responseData = GsonUtils.fromJson(result, HmNewsListResponse.class);

        List<NewsListEntity> newListTemp = new ArrayList<>();

        // msgcode 0 means success, 1 means no data, and any other value is a data error.
        if (responseData.msgcode == 0) {
            // Filtering relies on NewsListEntity.equals through contains, and response order is
            // kept. For example, if the caller holds [A, B] and the response is [B, C], only [C]
            // is delivered; a null or empty list lets every item through.
            if ((newList != null && newList.size() > 0)) {
                for (NewsListEntity newsListEntity : responseData.data) {
                    if (!newList.contains(newsListEntity)) {
                        newListTemp.add(newsListEntity);
                    }
                }
            } else {
                newListTemp.addAll(responseData.data);
            }

            // datamsg is handed to the caller as the top entity alongside the filtered list.
            back.onSuccess(newListTemp, responseData.datamsg);
        } else if (responseData.msgcode == 1) {
            back.onError(toApiException(new HttpTimeException(HttpTimeException.NO_DATA)));
        } else {
            back.onError(toApiException(new HttpTimeException(HttpTimeException.DATA_ERROR)));
        }
    }

    /**
     * Results reach it on the main thread, because both load paths observe on
     * AndroidSchedulers.mainThread().
     */
    public interface GetHmNewsListCallBack {
        void onError(ApiException error);

        void onSuccess(List<NewsListEntity> newsList, HmNewListTopEntity topEntity);
    }
}
