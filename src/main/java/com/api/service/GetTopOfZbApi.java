/*
 * Fetches the top live item for a user id through fetchLiveTop and hands BaseApi.request's result
 * straight to the given callback.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.BaseEntity;
import com.api.entity.TopOfZbEntity;

import io.reactivex.Observable;

public class GetTopOfZbApi extends BaseApi {

    public GetTopOfZbApi(Context context) {
        super(context);
    }

    public void loadTopOfZb(String userId, CallBack<TopOfZbEntity> callBack){
        Observable<BaseEntity<TopOfZbEntity>> observable = apiService.fetchLiveTop(userId);
        request(observable,callBack);
    }
}
