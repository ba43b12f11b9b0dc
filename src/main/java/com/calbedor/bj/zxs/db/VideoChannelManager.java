/*
 * Keeps the video sub-channel list as a single JSON entry in NetCacheManager under the fixed tag
 * CACHE_TAG. saveChannels serialises the list with Gson and replaces the previous entry, and
 * getChannels reads it back, so only one list is ever cached.
 */
package com.calbedor.bj.zxs.db;

import android.text.TextUtils;

import com.api.entity.NetCacheEntity;
import com.api.entity.VideoChannelEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频子频道缓存，存入 NetCacheManager
 */
public class VideoChannelManager {

    /**
     * One fixed tag means each save overwrites the previous list.
     */
    private static final String CACHE_TAG = "videoChannelList";

    private static class Holder {
        private static VideoChannelManager instance = new VideoChannelManager();
    }

    private VideoChannelManager() {
    }

    public static VideoChannelManager getInstance() {
        return Holder.instance;
    }

    /**
     * @return 缓存的频道（ArrayList），没有时为空表
     */
    public List<VideoChannelEntity> getChannels() {
        String json = NetCacheManager.getInstance().getCache(CACHE_TAG).getJson();
        // A missing or empty entry gives an empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so Gson builds VideoChannelEntity objects rather
        // than maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<VideoChannelEntity>>() {
        }.getType());
    }

    public void saveChannels(List<VideoChannelEntity> channels) {
        // The whole list is serialised and stamped with the current time on every save.
        NetCacheManager.getInstance().save(new NetCacheEntity(CACHE_TAG, System.currentTimeMillis(), new Gson().toJson(channels)));
    }
}
