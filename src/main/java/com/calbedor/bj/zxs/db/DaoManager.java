/*
 * Owns the app's single greenDAO database. The holder creates one instance, which opens
 * database.db through MyOpenHelper, wraps the writable database in a DaoSession and turns on query
 * logging. Every BaseDao subclass takes that session in its constructor, and release closes the
 * helper and clears the session.
 */
package com.calbedor.bj.zxs.db;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.dao.DaoMaster;
import com.calbedor.bj.zxs.dao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理
 */

public class DaoManager {

    private static final String DB_NAME = "database.db";

    /**
     * Field initialisers run before the constructor body, so the database is open and the session
     * built before configureQueries runs.
     */
    private MyOpenHelper helper = new MyOpenHelper(AppApplication.getInstance(), DB_NAME, null);
    private DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();

    private static class Holder {
        private static DaoManager instance = new DaoManager();
    }

    public static DaoManager getInstance() {
        return Holder.instance;
    }


    private DaoManager() {
        configureQueries();
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * 打开 QueryBuilder 的 SQL 与参数日志
     */
    private void configureQueries() {
        // These are static flags, so SQL and bound-value logging applies to every QueryBuilder in
        // the process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;

    }

    /**
     * 不再使用greendao数据库时，释放其内存和资源
     */
    void release() {
        closeHelper();
        closeSession();
    }

    /**
     * clear empties the session's identity-scope cache; nulling the field makes a second release
     * do nothing, and getSession then returns null.
     */
    private void closeSession() {
        if (session != null) {
            session.clear();
            session = null;
        }
    }

    private void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
