/*
 * Keeps the set of news ids the user has read. The first call loads them from SPUtil READING_DATA
 * into a HashSet. Each new id is added both to that set and to storage. Both public methods are
 * synchronized on the class, so the set is built only once.
 */
package com.calbedor.bj.zxs.utils;

import android.text.TextUtils;

import com.calbedor.bj.zxs.app.AppApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 已读记录：列表据此把读过的新闻标题置灰。记录存在 SPUtil.READING_DATA，首次使用时读入内存
 */
public class ReadRecordUtil {

    private static Set<String> readIds;

    /**
     * Called only from the synchronized methods, which stops two threads from each loading the
     * set.
     */
    private static Set<String> readIds() {
        if (readIds == null) {
            readIds = new HashSet<>(SPUtil.getStringList(AppApplication.getInstance(), SPUtil.READING_DATA));
        }
        return readIds;
    }

    /**
     * 标记为已读，空 id 不记录
     */
    public static synchronized void markRead(String id) {
        // The membership check means each id is stored once. The HashSet also merges any
        // duplicates already in the stored list.
        if (TextUtils.isEmpty(id) || readIds().contains(id)) {
            return;
        }
        readIds().add(id);
        SPUtil.addToStringList(AppApplication.getInstance(), SPUtil.READING_DATA, id);
    }

    public static synchronized boolean isRead(String id) {
        return !TextUtils.isEmpty(id) && readIds().contains(id);
    }
}
