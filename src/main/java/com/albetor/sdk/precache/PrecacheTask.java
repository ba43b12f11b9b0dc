/*
 * Tracks which files of a cached item still need downloading and persists that list in a PrefStore
 * under the task id as a JSON array string. create starts from all files of the CacheItem, while
 * createFromJson restores a list saved earlier. Each remove rewrites the stored list so progress
 * survives restarts. Size, count, expiry and creation time are read from the CacheItem.
 */
package com.albetor.sdk.precache;

import com.albetor.sdk.base.StringUtils;
import com.albetor.sdk.proxy.PrefStore;
import com.albetor.sdk.util.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public final class PrecacheTask {

    private static final String TAG = StringUtils.decode("");

    private final PrefStore store;
    private final String taskId;
    private final List<String> pendingFiles;
    private final CacheItem cacheItem;

    private PrecacheTask(String taskId, CacheItem cacheItem, List<String> files, PrefStore store) {
        this.taskId = taskId;
        // Copied into a LinkedList so removals here do not touch the list passed in.
        this.pendingFiles = new LinkedList<>(files);
        this.cacheItem = cacheItem;
        this.store = store;
    }

    public static PrecacheTask create(String taskId, CacheItem cacheItem, PrefStore store) {
        return new PrecacheTask(taskId, cacheItem, cacheItem.getFiles(), store);
    }

    public static PrecacheTask createFromJson(String taskId, String jsonString, CacheItem cacheItem, PrefStore store) {
        List<String> pendingFiles;
        try {
            pendingFiles = JsonUtils.toList(NBSJSONArrayInstrumentation.init(jsonString));
        } catch (JSONException e) {
            // A stored value that is not a valid JSON array yields null instead of a task, so
            // callers must check for it.
            return null;
        }
        return new PrecacheTask(taskId, cacheItem, pendingFiles, store);
    }

    private CacheItem getCacheItem() {
        return cacheItem;
    }

    private void save() {
        JSONArray array = JsonUtils.toJsonArray(pendingFiles);
        String realKey = taskId;
        String realValue = array instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) array) : array.toString();
        // Overwrites the previous value for this task id with the full current list.
        store.putString(realKey, realValue);
    }

    public final long getSize() {
        return cacheItem.getSize();
    }

    public final void remove(String file) {
        // Nothing is saved when the file is absent; with duplicates, only the first occurrence is
        // removed.
        if (pendingFiles.contains(file)) {
            pendingFiles.remove(file);
            save();
        }
    }

    public final int getCount() {
        return cacheItem.getCount();
    }

    public final long getExpiry() {
        return cacheItem.getExpiry();
    }

    public final long getCreateTime() {
        return cacheItem.getCreateTime();
    }

    public final List<String> getFiles() {
        // Returns the live list, not a copy; code that calls remove while iterating must copy it
        // first, as precacheFiles does.
        return pendingFiles;
    }
}
