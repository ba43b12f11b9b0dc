/*
 * Maps HistoryReadRedTipEntity objects, each a date string plus a row id, to the
 * HISTORY_READ_RED_TIP_ENTITY table for greenDAO, using the same hooks as the other DAOs in this
 * package. Here the key is the second column. Every place that touches dbId therefore uses
 * position 1 in Properties, bind index 2 and cursor offset + 1.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.HistoryReadRedTipEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_READ_RED_TIP_ENTITY".
 */
@NBSInstrumented
public class HistoryReadRedTipEntityDao extends AbstractDao<HistoryReadRedTipEntity, Long> {

    public static final String TABLENAME = "HISTORY_READ_RED_TIP_ENTITY";

    /**
     * Properties of entity HistoryReadRedTipEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DATE comes before _id, so the ordinals put the key second. They must keep matching the
         * column order in createTable.
         */
        public final static Property Date = new Property(0, String.class, "date", false, "DATE");
        public final static Property DbId = new Property(1, Long.class, "dbId", true, "_id");
    }


    public HistoryReadRedTipEntityDao(DaoConfig config) {
        super(config);
    }

    public HistoryReadRedTipEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is declared last, matching the order in Properties; DATE may hold NULL.
        String sql = "CREATE TABLE " + constraint + "\"HISTORY_READ_RED_TIP_ENTITY\" (" +
                "\"DATE\" TEXT," + // 0: date
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"; // 1: dbId
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_READ_RED_TIP_ENTITY\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * date binds at index 1 and dbId at index 2. When dbId is null, the id parameter stays NULL
     * after clearBindings, and SQLite assigns an id on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryReadRedTipEntity entity) {
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(2, dbId);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload with the same indexes; the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryReadRedTipEntity entity) {
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(2, dbId);
        }
    }

    /**
     * The key is read from offset + 1 because _id is the second column, so with offset 0 it comes
     * from column 1.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public HistoryReadRedTipEntity readEntity(Cursor cursor, int offset) {
        HistoryReadRedTipEntity entity = new HistoryReadRedTipEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads date from offset + 0 and dbId from offset + 1. A row with both columns NULL gives an
     * entity with null in both fields.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryReadRedTipEntity entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDbId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /**
     * Stores the id SQLite assigned, so hasKey then reports the entity as saved.
     */
    @Override
    protected final Long updateKeyAfterInsert(HistoryReadRedTipEntity entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryReadRedTipEntity entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null. A null dbId means the entity has not been inserted yet.
     */
    @Override
    public boolean hasKey(HistoryReadRedTipEntity entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
