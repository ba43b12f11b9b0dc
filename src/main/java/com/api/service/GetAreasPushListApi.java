/*
 * Fetches area push entries by passing apiService.fetchAreasPush() and the caller's callback
 * straight to the inherited request method, with no processing of its own.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.AreasPushEntity;

import io.reactivex.Observable;

import java.util.List;

public class GetAreasPushListApi extends BaseApi {
    public GetAreasPushListApi(Context context) {
        super(context);
    }

    public void getAreasPushList(CallBack<List<AreasPushEntity>> callBack) {
        Observable observable = apiService.fetchAreasPush();
        request(observable, callBack);
    }
}
