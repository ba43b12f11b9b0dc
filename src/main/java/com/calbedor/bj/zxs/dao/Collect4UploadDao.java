/*
 * Maps Collect4Upload objects to the COLLECT4_UPLOAD table for greenDAO. The table has an
 * auto-increment "_id" key and three nullable TEXT columns: ID, CLASSIFY and CURTIME. Table SQL,
 * statement binding and cursor reading follow the same column order, 0 to 3, as the Properties
 * ordinals. An insert writes the new row id back into the entity.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.Collect4Upload;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECT4_UPLOAD".
 */
@NBSInstrumented
public class Collect4UploadDao extends AbstractDao<Collect4Upload, Long> {

    /**
     * The SQL strings below write this name out themselves.
     */
    public static final String TABLENAME = "COLLECT4_UPLOAD";

    /**
     * Properties of entity Collect4Upload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only DbId is the primary key. Ordinals 0 to 3 are the column positions used by
         * createTable, readEntity and the bind indexes.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Classify = new Property(2, String.class, "classify", false, "CLASSIFY");
        public final static Property Curtime = new Property(3, String.class, "curtime", false, "CURTIME");
    }


    public Collect4UploadDao(DaoConfig config) {
        super(config);
    }

    public Collect4UploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A table created with ifNotExists=false fails on a database that already has it.
        String sql = "CREATE TABLE " + constraint + "\"COLLECT4_UPLOAD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: dbId
                "\"ID\" TEXT," + // 1: id
                "\"CLASSIFY\" TEXT," + // 2: classify
                "\"CURTIME\" TEXT);"; // 3: curtime
        // An Android SQLiteDatabase is routed through NBSSQLiteInstrumentation. Any other raw
        // database executes the SQL on the Database wrapper.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT4_UPLOAD\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collect4Upload entity) {
        // Clearing first means a null field stays SQL NULL and does not inherit the value bound
        // for the previous row.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            // Leaving parameter 1 unbound when dbId is null lets AUTOINCREMENT choose the key on
            // insert.
            stmt.bindLong(1, dbId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(3, classify);
        }

        String curtime = entity.getCurtime();
        if (curtime != null) {
            // curtime has ordinal 3 and binds at parameter 4, one past its ordinal, as for every
            // column.
            stmt.bindString(4, curtime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collect4Upload entity) {
        // Same mapping for an Android SQLiteStatement. The two overloads must stay identical in
        // indexes.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(3, classify);
        }

        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(4, curtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull keeps a missing key as null, where getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Collect4Upload readEntity(Cursor cursor, int offset) {
        Collect4Upload entity = new Collect4Upload();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collect4Upload entity, int offset) {
        // Columns are read at offset + ordinal, so with offset 0, curtime comes from column 3.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassify(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurtime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Collect4Upload entity, long rowId) {
        // Copies the inserted row id into the entity, so hasKey becomes true and later updates
        // find the row.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Collect4Upload entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collect4Upload entity) {
        // Expects a non-null entity. It is false until an insert or a read has set dbId.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
