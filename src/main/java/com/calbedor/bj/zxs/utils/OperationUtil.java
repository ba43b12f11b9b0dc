/*
 * Records user actions as JSON strings and stores each one through SPUtil.addToStringList under
 * OPERATION_DATA. recordOperation writes a single event with its type, id and time. Page viewing
 * takes two calls: onPageStart stores a start time keyed by page name, and onPageEnd removes that
 * time and writes one record holding start and end. The class lock guards both the timer map and
 * every save.
 */
package com.calbedor.bj.zxs.utils;

import com.calbedor.bj.zxs.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户操作统计：每条操作以一行 JSON 追加到 SPUtil.OPERATION_DATA 列表
 */
public class OperationUtil {

    /**
     * 正在统计的页面名 -> 开始时间
     */
    private static final Map<String, Long> pageStartTimes = new HashMap<>();

    /**
     * 记录一次操作
     *
     * @param type 操作类型，如 "3" 收藏、"5" 点赞、"10" 登录
     * @param id   操作对象的id，没有时为 null 或 ""
     */
    public static void recordOperation(String type, String id) {
        JSONObject operation = new JSONObject();
        try {
            operation.put("type", type);
            // A null id is stored as "", so every event record carries an id key.
            operation.put("id", id == null ? "" : id);
            operation.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // If the JSON cannot be built, the event is dropped without being saved.
            return;
        }
        save(operation);
    }

    /**
     * 开始统计一个页面（频道）的浏览
     */
    public static synchronized void onPageStart(String type, String pageName) {
        // The key is the page name alone, and type is not stored. A second start for the same page
        // overwrites the first, so the period is measured from the later call.
        pageStartTimes.put(pageName, System.currentTimeMillis());
    }

    /**
     * 结束统计：记录该页面从 onPageStart 起的浏览时段，没有开始过的页面不记录
     */
    public static void onPageEnd(String type, String pageName) {
        Long start;
        synchronized (OperationUtil.class) {
            // Removing the entry makes a repeated onPageEnd without a new start record nothing.
            // The type written to the record is the one passed here, not the one passed at start.
            start = pageStartTimes.remove(pageName);
        }
        if (start == null) {
            return;
        }
        JSONObject operation = new JSONObject();
        try {
            operation.put("type", type);
            operation.put("page", pageName);
            operation.put("start", start.longValue());
            operation.put("end", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        save(operation);
    }

    private static synchronized void save(JSONObject operation) {
        // Because save is synchronized, records from different threads reach
        // SPUtil.addToStringList one at a time.
        SPUtil.addToStringList(AppApplication.getInstance(), SPUtil.OPERATION_DATA, operation.toString());
    }
}
