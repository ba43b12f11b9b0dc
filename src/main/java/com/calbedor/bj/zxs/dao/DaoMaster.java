/*
 * Registers the greenDAO classes at schema version 7 and can create their tables. createAllTables
 * and the constructor each list the same nine DAOs. newSession builds a session over the
 * registered configs, from which DAOs are obtained. OpenHelper creates every table on a new
 * database file. It is abstract, so each concrete helper supplies its own upgrade handling.
 */
package com.calbedor.bj.zxs.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * The older SQLHelper schema of the same database file ends at version 6.
     */
    public static final int SCHEMA_VERSION = 7;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists=true, tables that already exist are skipped. With false, any existing
        // table makes the CREATE fail.
        ChannelEntityDao.createTable(db, ifNotExists);
        Collect4ShowDao.createTable(db, ifNotExists);
        Collect4UploadDao.createTable(db, ifNotExists);
        HistoryReadEntityDao.createTable(db, ifNotExists);
        HistoryReadRedTipEntityDao.createTable(db, ifNotExists);
        LiveListEntityDao.createTable(db, ifNotExists);
        MyLoadEntityDao.createTable(db, ifNotExists);
        PointsEnableEntityDao.createTable(db, ifNotExists);
        ScrollRecordEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Wraps a plain Android database in StandardDatabase so the rest of greenDAO works against the
     * Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // SCHEMA_VERSION is recorded with the master. Every DAO registered here must also be
        // created in createAllTables, or its table will be missing on a new install.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChannelEntityDao.class);
        registerDaoClass(Collect4ShowDao.class);
        registerDaoClass(Collect4UploadDao.class);
        registerDaoClass(HistoryReadEntityDao.class);
        registerDaoClass(HistoryReadRedTipEntityDao.class);
        registerDaoClass(LiveListEntityDao.class);
        registerDaoClass(MyLoadEntityDao.class);
        registerDaoClass(PointsEnableEntityDao.class);
        registerDaoClass(ScrollRecordEntityDao.class);
    }

    public DaoSession newSession() {
        // The Session scope makes one session return the same object when the same row is loaded
        // twice.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SCHEMA_VERSION goes to the open helper, which compares it with the file's stored
            // version to decide between creating and upgrading.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new file with no tables, so plain CREATE TABLE without IF
            // NOT EXISTS cannot collide.
            createAllTables(db, false);
        }
    }
}
