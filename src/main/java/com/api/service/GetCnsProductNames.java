/*
 * Fetches product names, renames any entry whose cname is zgxwzk to zhoukan, and sets code
 * cnsproduct on each entry before passing the list on.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;

import io.reactivex.Observable;

import java.util.List;

public class GetCnsProductNames extends BaseApi {
    public GetCnsProductNames(Context context) {
        super(context);
    }

    public void getCnsProductNames(CallBack<List<SubscribeEntity>> callBack) {
        Observable observable = apiService.fetchCnsProductNames();
        request(observable, new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> data) {
                // Each entry is changed in place, so the caller gets the same list with its
                // entries modified; an empty list is forwarded as is.
                for (SubscribeEntity subscribeEntity : data) {
                    if ("zgxwzk".equals(subscribeEntity.getCname())) {
                        subscribeEntity.setCname("zhoukan");
                    }
                    subscribeEntity.setCode("cnsproduct");
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });

    }
}
