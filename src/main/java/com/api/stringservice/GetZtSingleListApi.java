/*
 * Requests one page of a topic's news list from getTopicList and reports only the items the caller
 * does not already hold. loadSingleList parses the JSON once to check it. parseSingleList then
 * parses it again, filters against the caller's list and chooses the outcome by msgcode: 0 is
 * success, 1 is no data, and any other value is a data error. Callbacks arrive on the main thread
 * through the base subscribe, and nothing here writes to the cache.
 */
package com.api.stringservice;

import android.content.Context;

import com.api.entity.NewsListEntity;
import com.api.entity.ZtSingleEntity;
import com.api.exception.ApiException;
import com.api.exception.HttpTimeException;
import com.calbedor.bj.zxs.utils.GsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题List的请求
 */
public class GetZtSingleListApi extends BaseStringApi {

    public GetZtSingleListApi(Context context) {
        super(context);
    }

    public void loadSingleList(String id,
                               String language,
                               String classify,
                               String pageSize,
                               String pageIndex,
                               final List<NewsListEntity> newsList,
                               final GetZtSingleNewsListCallBack back) {

        // Arguments are passed to getTopicList in order; the page size of 20 is fixed in the
        // endpoint path.
        subscribe(service.getTopicList(id, language, classify, pageSize, pageIndex), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                ZtSingleEntity responseData;
                try {
                    // A parse exception is sent through onError, so it is logged and converted
                    // like a network error.
                    responseData = GsonUtils.fromJson(result, ZtSingleEntity.class);
                } catch (Exception e) {
                    onError(e);
                    return;
                }
                // A null parse result is reported as DATA_ERROR through the same onError path.
                if (responseData == null) {
                    onError(new HttpTimeException(HttpTimeException.DATA_ERROR));
                    return;
                }
                // Passes the raw string, which parseSingleList parses a second time.
                parseSingleList(result, newsList, back);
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

    private void parseSingleList(String result, List<NewsListEntity> newList, GetZtSingleNewsListCallBack back) {
        ZtSingleEntity responseData = GsonUtils.fromJson(result, ZtSingleEntity.class);

        List<NewsListEntity> newListTemp = new ArrayList<>();

        int resultCode = responseData.msgcode;

        if (resultCode == 0) {
            // For example, if the caller holds [A] and the response is [A, B, C], the result is
            // [B, C]; a null or empty list delivers every item. Matching uses
            // NewsListEntity.equals.
            if (newList != null && newList.size() > 0) {
                for (NewsListEntity newsListEntity : responseData.data) {
                    if (!newList.contains(newsListEntity)) {
                        newListTemp.add(newsListEntity);
                    }
                }
            } else {
                newListTemp.addAll(responseData.data);
            }

            back.onSuccess(newListTemp);
        } else if (resultCode == 1) {
            back.onError(toApiException(new HttpTimeException(HttpTimeException.NO_DATA)));
        } else {
            back.onError(toApiException(new HttpTimeException(HttpTimeException.DATA_ERROR)));
        }
    }

    /**
     * Exactly one of these methods runs for each response handled by parseSingleList.
     */
    public interface GetZtSingleNewsListCallBack {
        void onError(ApiException error);

        void onSuccess(List<NewsListEntity> newsList);
    }
}
