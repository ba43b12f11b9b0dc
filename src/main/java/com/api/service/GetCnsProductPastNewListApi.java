/*
 * Requests past product news by start, count, cname and language, and hands the caller's callback
 * to the inherited request.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.CnsProductPastNewsEntity;

import io.reactivex.Observable;

import java.util.List;

public class GetCnsProductPastNewListApi extends BaseApi {
    public GetCnsProductPastNewListApi(Context context) {
        super(context);
        // Caching is switched on when the object is built, with one fixed key shared by every
        // getPastNewsList call on this instance.
        setCacheEnabled(true);
        setCacheUrl("getCnsProductPastNewList");
    }

    public void getPastNewsList(int start, int count, String cname, String language, CallBack<List<CnsProductPastNewsEntity>> callBack) {
        Observable pastNewsListBeanObservable = apiService.fetchCnsProductPastNews(start, count, cname, language);
        request(pastNewsListBeanObservable, callBack);
    }
}
