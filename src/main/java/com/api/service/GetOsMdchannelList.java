/*
 * Fetches the subscription channel list, stamps every entry with a fixed code and forwards the
 * same list to the caller's callback; errors pass straight through.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;

import java.util.List;

/**
 * 文件：GetOsMdchannelList.java<br/>
 * 用途: 获取订阅用户列表<br/>
 */
public class GetOsMdchannelList extends BaseApi {

    public GetOsMdchannelList(Context context) {
        super(context);
    }

    public void loadSubscribeList(final CallBack<List<SubscribeEntity>> callback) {
        request(apiService.fetchOsChannelList(), new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> subscribeList) {
                // Each entry's code is overwritten in place before forwarding, whatever value the
                // server sent. An empty list is forwarded unchanged.
                for (SubscribeEntity sub : subscribeList) {
                    sub.setCode("huamei");
                }
                callback.onSuccess(subscribeList);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(e);
            }
        });
    }
}
