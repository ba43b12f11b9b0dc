/*
 * Requests one page of the live-room list for a language and id and forwards it unchanged, with
 * BaseApi caching switched off in the constructor.
 */
package com.api.service;

import android.content.Context;

import com.api.CallBack;
import com.api.entity.ZBJListEntity;

import java.util.List;

/**
 * 文件：GetNewsLiveRoomApi.java<br/>
 * 用途: 获取直播间列表接口<br/>
 */
public class GetNewsLiveRoomApi extends BaseApi {

    public GetNewsLiveRoomApi(Context context) {
        super(context);
        setCacheEnabled(false);
    }

    public void loadNewsLiveRoom(String language, String id, int page, CallBack<List<ZBJListEntity>> callBack) {
        request(apiService.fetchNewsLiveRoom(language, id, 20, page), callBack);
    }
}
