/*
 * Keeps the user's subscribed sites as one JSON array in shared preferences under KEY. Every
 * operation reads the whole list with load, changes it and writes it all back with store. Because
 * the public methods are synchronized on the single instance, read-modify-write cycles from
 * different threads cannot interleave. c returns a copy, so callers can iterate or change it
 * without touching what is stored.
 */
package com.calbedor.bj.zxs.db;

import android.text.TextUtils;

import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我的订阅（站点）：按订阅先后存为一个列表，最新的在前
 */
public class MySubscribeDataManager {

    private static final String KEY = "my_subscribe_data";

    private static class Holder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialisation makes that creation thread-safe.
         */
        private static MySubscribeDataManager instance = new MySubscribeDataManager();
    }

    private MySubscribeDataManager() {
    }

    public static MySubscribeDataManager getInstance() {
        return Holder.instance;
    }

    /**
     * 全部订阅
     */
    public synchronized List<SubscribeEntity> c() {
        // A fresh snapshot; changes made to it are not saved.
        return new CopyOnWriteArrayList<>(load());
    }

    /**
     * 订阅一个站点（已订阅的移到最前）
     */
    public synchronized void a(SubscribeEntity entity) {
        List<SubscribeEntity> list = load();
        // remove relies on SubscribeEntity.equals and drops only the first equal entry. Example:
        // with stored [B, A], subscribing A gives [A, B].
        list.remove(entity);
        list.add(0, entity);
        store(list);
    }

    /**
     * 取消订阅
     */
    public synchronized void a(String cname) {
        List<SubscribeEntity> list = load();
        // Removes every entry whose cname matches, not just the first. TextUtils.equals treats two
        // nulls as equal, so a null cname removes entries with a null cname.
        for (Iterator<SubscribeEntity> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(cname, it.next().getCname())) {
                it.remove();
            }
        }
        // Written back even when nothing matched.
        store(list);
    }

    /**
     * 某一类（code 为 difang、huamei、qiaox、cnsproduct）的订阅
     */
    public synchronized List<SubscribeEntity> queryByType(String type) {
        // Results keep the stored order, newest first.
        List<SubscribeEntity> result = new ArrayList<>();
        for (SubscribeEntity entity : load()) {
            if (TextUtils.equals(type, entity.getCode())) {
                result.add(entity);
            }
        }
        return result;
    }

    private List<SubscribeEntity> load() {
        String json = SPUtil.getString(AppApplication.getInstance(), KEY, "");
        // Nothing stored (the default "") gives an empty mutable list, so callers can add to it.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken makes Gson build an ArrayList, which is mutable as add(0, ...) in the
        // subscribe method needs.
        return new Gson().fromJson(json, new TypeToken<ArrayList<SubscribeEntity>>() {
        }.getType());
    }

    private void store(List<SubscribeEntity> list) {
        // Replaces the whole stored value with the serialised list.
        SPUtil.putString(AppApplication.getInstance(), KEY, new Gson().toJson(list));
    }
}
