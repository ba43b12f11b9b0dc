/*
 * Fetches the subscription entries, sets the code of each one to "qiaox" and passes the same list
 * to the caller; errors are forwarded unchanged.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;

import java.util.List;

public class GetQiaoxNames extends BaseApi {
    public GetQiaoxNames(Context context) {
        super(context);
    }

    public void loadQiaoxNames(final CallBack<List<SubscribeEntity>> callBack) {
        request(apiService.fetchQiaoxNames(), new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> subscribeEntities) {
                // Any code sent by the server is replaced, so every entry delivered carries
                // "qiaox".
                for (SubscribeEntity subscribeEntity : subscribeEntities) {
                    subscribeEntity.setCode("qiaox");
                }
                callBack.onSuccess(subscribeEntities);
            }

            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }
        });
    }
}
