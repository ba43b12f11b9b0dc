/*
 * Requests hot news topics for a cname in the language that matches the app's current text
 * setting. The result or error is forwarded to the caller unchanged.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.exception.ApiException;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

import io.reactivex.Observable;

import java.util.List;

public class GetCalendarListApi extends BaseApi {

    public GetCalendarListApi(Context context) {
        super(context);
    }

    public void getCalendarList(String cname, final CallBack<List<NewsListEntity>> callBack) {
        // "chs" is sent only when AppApplication.textFont equals AppConstant.jianLanguage; any
        // other value, including null, gives "cht".
        Observable observable = apiService.fetchHotNewsTopics(cname, AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht");
        request(observable, new CallBack<List<NewsListEntity>>() {
            @Override
            public void onSuccess(List<NewsListEntity> data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }
}
