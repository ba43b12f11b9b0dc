/*
 * Opens the app database through greenDAO's generated OpenHelper. A new database gets the greenDAO
 * tables plus the response-cache table. An upgrade creates any missing tables without dropping
 * anything, then walks the DAOs in DAO_CLASSES and adds each column their DaoConfig lists that the
 * stored table lacks. DBUtil supplies the column check and the ALTER TABLE.
 */
package com.calbedor.bj.zxs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.bj.zxs.dao.ChannelEntityDao;
import com.calbedor.bj.zxs.dao.Collect4ShowDao;
import com.calbedor.bj.zxs.dao.Collect4UploadDao;
import com.calbedor.bj.zxs.dao.DaoMaster;
import com.calbedor.bj.zxs.dao.HistoryReadEntityDao;
import com.calbedor.bj.zxs.dao.HistoryReadRedTipEntityDao;
import com.calbedor.bj.zxs.dao.LiveListEntityDao;
import com.calbedor.bj.zxs.dao.MyLoadEntityDao;
import com.calbedor.bj.zxs.dao.PointsEnableEntityDao;
import com.calbedor.bj.zxs.dao.ScrollRecordEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 打开数据库：新建时建全部表；从旧版本（含 SQLHelper 建的第 6 版）升级时保留数据，
 * 补建缺少的表，给已有的同名表补上缺少的列
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Only these DAOs get the column repair on upgrade; a DAO left out keeps whatever columns its
     * old table had.
     */
    private static final Class[] DAO_CLASSES = {ChannelEntityDao.class, Collect4ShowDao.class,
            Collect4UploadDao.class, HistoryReadEntityDao.class, HistoryReadRedTipEntityDao.class,
            LiveListEntityDao.class, MyLoadEntityDao.class, PointsEnableEntityDao.class,
            ScrollRecordEntityDao.class};

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // The cache table is not a greenDAO entity, so it is created here beside the DAO tables.
        NetCacheManager.createTable(db);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The flag true means CREATE TABLE IF NOT EXISTS, so existing tables and their rows
        // survive and only missing tables appear.
        DaoMaster.createAllTables(db, true);
        NetCacheManager.createTable(db);
        // The cast assumes the Database wraps a platform SQLiteDatabase, which DBUtil's methods
        // take.
        SQLiteDatabase raw = (SQLiteDatabase) db.getRawDatabase();
        for (Class daoClass : DAO_CLASSES) {
            // A DaoConfig built from the DAO class supplies its table name and all its column
            // names, in property order.
            DaoConfig config = new DaoConfig(db, (Class<? extends AbstractDao<?, ?>>) daoClass);
            for (String column : config.allColumns) {
                // Example: if an old SCROLL_RECORD_ENTITY lacks OFFSET, an OFFSET TEXT column is
                // added, and rows already present hold NULL in it.
                if (!DBUtil.a(raw, config.tablename, column)) {
                    DBUtil.a(raw, config.tablename, new String[]{column});
                }
            }
        }
    }
}
