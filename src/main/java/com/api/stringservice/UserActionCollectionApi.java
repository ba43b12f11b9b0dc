/*
 * Builds one JSON report per call from the news id given at construction, the current
 * AppConstant.userId and the current time, and sends it with BaseStringApi.subscribe using the
 * application context. The observer ignores every event, so a failed report is dropped silently
 * and the caller learns nothing.
 */
package com.api.stringservice;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上报用户对一条新闻的操作（点赞 up、收藏 collect）。data 为 JSON：
 * {"id": 新闻 id, "user": 用户, "action": "up"|"collect", "value": "Y"|"N", "time": 毫秒}；结果不回调。
 */
public class UserActionCollectionApi extends BaseStringApi {

    private final String newsId;

    public UserActionCollectionApi(String newsId) {
        super(AppApplication.getInstance());
        this.newsId = newsId;
    }

    public void postUp(boolean up) {
        post("up", up);
    }

    public void postCollect(boolean collect) {
        post("collect", collect);
    }

    private void post(String action, boolean value) {
        // LinkedHashMap keeps keys in insertion order, so Gson writes them as id, user, action,
        // value, time.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", newsId);
        data.put("user", AppConstant.userId);
        data.put("action", action);
        // postUp(false) still sends a report, with value N.
        data.put("value", value ? "Y" : "N");
        data.put("time", System.currentTimeMillis());
        subscribe(service.postUserAction(new Gson().toJson(data)), new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object result) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
