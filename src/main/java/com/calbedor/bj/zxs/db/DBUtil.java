/*
 * Schema helpers for upgrades on a raw SQLiteDatabase. One overload of a tells whether a table
 * already has a column, and the other appends TEXT columns, so callers check first and then add.
 */
package com.calbedor.bj.zxs.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级用的表结构工具
 */
public class DBUtil {

    private DBUtil() {
    }

    /**
     * 表 table 是否已有列 column；表不存在时为 false
     */
    public static boolean a(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // getColumnIndex works without reading data. Any exception, such as a missing table,
            // gives false.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 给表 table 添加 TEXT 列
     */
    public static void a(SQLiteDatabase db, String table, String... columns) {
        for (String column : columns) {
            // Every added column is TEXT, whatever type the entity declares. Adding a name that
            // already exists makes ALTER TABLE throw, so callers test with the other overload
            // first.
            db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" TEXT");
        }
    }
}
