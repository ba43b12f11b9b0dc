/*
 * Caches article body JSON in NetCacheManager under the tag url + "|" + cacheKey. Example: url "a"
 * with cacheKey "v2" gives tag "a|v2". After cacheKey becomes "v3", the old row is still in the
 * table but is never looked up again.
 */
package com.calbedor.bj.zxs.db;

import com.api.entity.NetCacheEntity;

/**
 * 正文缓存：以正文地址加缓存标识为键，存入 NetCacheManager；标识变了即读不到旧正文
 */
public class NewsContentCacheManager {

    private static class Holder {
        private static NewsContentCacheManager instance = new NewsContentCacheManager();
    }

    private NewsContentCacheManager() {
    }

    public static NewsContentCacheManager getInstance() {
        return Holder.instance;
    }

    /**
     * @return 缓存的正文 JSON，没有时为 null
     */
    public String getContent(String url, String cacheKey) {
        // getCache never returns null, so this is null only when no row exists or the stored json
        // was null.
        return NetCacheManager.getInstance().getCache(url + "|" + cacheKey).getJson();
    }

    public void saveContent(String url, String cacheKey, String json) {
        // Each save stamps the current time and replaces the row with the same composite tag.
        NetCacheManager.getInstance().save(new NetCacheEntity(url + "|" + cacheKey, System.currentTimeMillis(), json));
    }
}
