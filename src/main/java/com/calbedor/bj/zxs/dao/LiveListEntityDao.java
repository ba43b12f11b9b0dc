/*
 * Maps LiveListEntity objects to rows of table_zb_preview for greenDAO. createTable and dropTable
 * run the schema SQL. bindValues copies an entity's fields into a prepared statement, and
 * readEntity copies a cursor row back. The key hooks work on the public dbId field directly rather
 * than through accessors. Column names here are lower case and do not always match the entity's
 * field names: the entity's id is stored in news_id and hashCode in hashcode, so queries must use
 * the names given in Properties.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.LiveListEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "table_zb_preview".
 * The table and its columns are those of SQLHelper.createPreviewTableSql, so a database made by
 * the older helper keeps its reservations.
 */
@NBSInstrumented
public class LiveListEntityDao extends AbstractDao<LiveListEntity, Long> {

    /**
     * Table name used for queries through this DAO. createTable and dropTable spell the name out
     * again, so all three must agree.
     */
    public static final String TABLENAME = "table_zb_preview";

    /**
     * Properties of entity LiveListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * key is the live id.
     */
    public static class Properties {
        /**
         * The ordinals follow the column order in createTable. The constant key describes the
         * entity property id, stored in column news_id. It is the only constant whose name is not
         * its property name with the first letter capitalised.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property key = new Property(1, String.class, "id", false, "news_id");
        public final static Property Picture = new Property(2, String.class, "picture", false, "picture");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Pubtime = new Property(4, String.class, "pubtime", false, "pubtime");
        public final static Property Status = new Property(5, String.class, "status", false, "status");
        public final static Property Classify = new Property(6, String.class, "classify", false, "classify");
        public final static Property HashCode = new Property(7, String.class, "hashCode", false, "hashcode");
    }


    public LiveListEntityDao(DaoConfig config) {
        super(config);
    }

    public LiveListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so every field may be stored as NULL. _id is AUTOINCREMENT and
        // gets a new value when none is bound.
        String sql = "CREATE TABLE " + constraint + "\"table_zb_preview\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: dbId
                "\"news_id\" TEXT," + // 1: id
                "\"picture\" TEXT," + // 2: picture
                "\"title\" TEXT," + // 3: title
                "\"pubtime\" TEXT," + // 4: pubtime
                "\"status\" TEXT," + // 5: status
                "\"classify\" TEXT," + // 6: classify
                "\"hashcode\" TEXT);"; // 7: hashCode
        // An Android SQLiteDatabase handle goes through NBSSQLiteInstrumentation.execSQL; any
        // other Database implementation executes the statement itself.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_zb_preview\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * dbId is read straight from the field and the rest through getters. Each value binds at
     * ordinal + 1, so hashCode lands at index 8. Bindings are cleared first, so a null field
     * leaves its parameter NULL instead of inheriting the value bound for the previous entity. If
     * all eight fields are null, an insert stores a row that holds only a generated _id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveListEntity entity) {
        stmt.clearBindings();

        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        // The entity's id goes to parameter 2, which is the news_id column.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(5, pubtime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(7, classify);
        }

        String hashCode = entity.getHashCode();
        if (hashCode != null) {
            stmt.bindString(8, hashCode);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; both
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveListEntity entity) {
        stmt.clearBindings();

        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(3, picture);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(5, pubtime);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(7, classify);
        }

        String hashCode = entity.getHashCode();
        if (hashCode != null) {
            stmt.bindString(8, hashCode);
        }
    }

    /**
     * The key is the first of this entity's columns, at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveListEntity readEntity(Cursor cursor, int offset) {
        LiveListEntity entity = new LiveListEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each property is read at offset plus its ordinal; with offset 2, news_id comes from column 3
     * and hashcode from column 9. The isNull checks turn NULL columns into null fields.
     */
    @Override
    public void readEntity(Cursor cursor, LiveListEntity entity, int offset) {
        entity.dbId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPubtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassify(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHashCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Writes the id SQLite assigned into dbId, so a later hasKey returns true and the base DAO can
     * cache the entity under that key.
     */
    @Override
    protected final Long updateKeyAfterInsert(LiveListEntity entity, long rowId) {
        entity.dbId = rowId;
        return rowId;
    }

    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(LiveListEntity entity) {
        if (entity != null) {
            return entity.dbId;
        } else {
            return null;
        }
    }

    /**
     * entity must not be null. A null dbId marks an entity that has no row yet.
     */
    @Override
    public boolean hasKey(LiveListEntity entity) {
        return entity.dbId != null;
    }

    /**
     * Returns true because the key and readEntity hooks write into existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
