/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the app's database,
 * handed on to Android's SQLite.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (making it if missing) the database in the app's database folder. */
    public static DbUtils create(Context context) {
        return new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }
}
