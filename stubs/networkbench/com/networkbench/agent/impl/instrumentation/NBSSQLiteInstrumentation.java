package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the networkbench APM agent's SQLite wrapper: it makes exactly the call it wraps.
 */
public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
