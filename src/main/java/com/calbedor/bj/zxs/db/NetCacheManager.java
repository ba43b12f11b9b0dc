/*
 * Stores API response JSON in a plain SQL table whose names come from SQLHelper, keyed by a
 * request tag, with the save time kept as text. getCache looks up a tag and save replaces it;
 * NewsContentCacheManager and VideoChannelManager build on these two calls. Each call takes the
 * database from the current DAO session. createTable is package-private and is run by MyOpenHelper
 * both on create and on upgrade.
 */
package com.calbedor.bj.zxs.db;

import android.database.Cursor;

import com.api.entity.NetCacheEntity;

import org.greenrobot.greendao.database.Database;

/**
 * 接口内容缓存：存在数据库的 news 表（列名见 SQLHelper），以请求地址为键
 */
public class NetCacheManager {

    private static class Holder {
        private static NetCacheManager instance = new NetCacheManager();
    }

    private NetCacheManager() {
    }

    public static NetCacheManager getInstance() {
        return Holder.instance;
    }

    /**
     * 建表（SQLHelper 的 news 表）
     */
    static void createTable(Database db) {
        // IF NOT EXISTS lets the upgrade path call this on databases that already have the table.
        // The url column has no unique constraint, so one row per tag depends on save deleting
        // before it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SQLHelper.newsTable
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + SQLHelper.newsListUrl
                + " TEXT , " + SQLHelper.newsListTime + " TEXT , " + SQLHelper.newsListJson + " TEXT)");
    }

    private Database db() {
        // Looked up on every call, so the current session's database is always used.
        return DaoManager.getInstance().getSession().getDatabase();
    }

    /**
     * 读取缓存；没有时返回 json 为 null 的空缓存
     */
    public NetCacheEntity getCache(String tag) {
        // The tag is bound as a parameter, so any characters in it are allowed. Only the first
        // matching row is read.
        Cursor cursor = db().rawQuery("SELECT " + SQLHelper.newsListTime + ", " + SQLHelper.newsListJson
                + " FROM " + SQLHelper.newsTable + " WHERE " + SQLHelper.newsListUrl + " = ?", new String[]{tag});
        try {
            if (cursor.moveToFirst()) {
                String time = cursor.getString(0);
                // Time is stored as text and a NULL time becomes 0. save always writes
                // String.valueOf of a long, so rows written by save parse.
                return new NetCacheEntity(tag, time == null ? 0L : Long.parseLong(time), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        // An unknown tag yields an entity with time 0 and null json, never null itself, so callers
        // can call getJson directly.
        return new NetCacheEntity(tag, 0L, null);
    }

    /**
     * 保存缓存，替换同一地址的旧内容
     */
    public void save(NetCacheEntity entity) {
        Database db = db();
        // Delete and insert run in one transaction. If the insert fails, the delete is undone and
        // the old row stays.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + SQLHelper.newsTable + " WHERE " + SQLHelper.newsListUrl + " = ?",
                    new Object[]{entity.getTag()});
            db.execSQL("INSERT INTO " + SQLHelper.newsTable + " (" + SQLHelper.newsListUrl + ", "
                    + SQLHelper.newsListTime + ", " + SQLHelper.newsListJson + ") VALUES (?, ?, ?)",
                    new Object[]{entity.getTag(), String.valueOf(entity.getTime()), entity.getJson()});
            // Without this mark, endTransaction rolls back both statements.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
