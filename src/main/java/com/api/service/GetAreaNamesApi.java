/*
 * Requests the list of local sites and passes that same list object on after every entry's code
 * has been set to difang.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;

import java.util.List;

/**
 * 获取地方站点列表
 */
public class GetAreaNamesApi extends BaseApi {

    public GetAreaNamesApi(Context context) {
        super(context);
    }

    /**
     * 每个站点的 code 都设为 "difang" 后再交给 callBack。
     */
    public void loadAreaNames(final CallBack<List<SubscribeEntity>> callBack) {
        request(apiService.fetchAreaNames(), new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> subscribeEntities) {
                // An empty list passes through unchanged. Because the list is changed in place, a
                // cached copy saved after this callback also carries difang.
                for (SubscribeEntity subscribeEntity : subscribeEntities) {
                    subscribeEntity.setCode("difang");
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
