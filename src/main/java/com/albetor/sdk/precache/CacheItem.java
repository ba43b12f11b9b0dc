package com.albetor.sdk.precache;

import java.util.List;

/**
 * One item to pre-cache: the URLs of its files, their total size in bytes and count, when the
 * item was created and how long its files stay valid (both in milliseconds).
 */
public class CacheItem {

    private final List<String> files;
    private final long size;
    private final int count;
    private final long createTime;
    private final long expiry;

    public CacheItem(List<String> files, long size, int count, long createTime, long expiry) {
        this.files = files;
        this.size = size;
        this.count = count;
        this.createTime = createTime;
        this.expiry = expiry;
    }

    public List<String> getFiles() {
        return files;
    }

    public long getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpiry() {
        return expiry;
    }
}
