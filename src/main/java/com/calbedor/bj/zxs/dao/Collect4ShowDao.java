/*
 * Maps Collect4Show objects to the COLLECT4_SHOW table for greenDAO. The table has an
 * auto-increment Long key "_id" and eight nullable TEXT columns. createTable and dropTable build
 * SQL text and run it through the NBS instrumentation when the raw database is an Android
 * SQLiteDatabase, or through the Database wrapper otherwise. bindValues fills statement parameters
 * 1 to 9, readEntity reads cursor columns offset+0 to offset+8, and updateKeyAfterInsert writes a
 * new row id back into the entity. The Properties ordinals, the SQL column order, the bind indexes
 * and the cursor offsets must all follow the same order.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.Collect4Show;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECT4_SHOW".
 */
@NBSInstrumented
public class Collect4ShowDao extends AbstractDao<Collect4Show, Long> {

    /**
     * The SQL below writes the table name as a literal, so renaming the table means changing those
     * strings as well as this constant.
     */
    public static final String TABLENAME = "COLLECT4_SHOW";

    /**
     * Properties of entity Collect4Show.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. Each later ordinal equals the column's position
         * in createTable and readEntity.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
        public final static Property Pubtime = new Property(4, String.class, "pubtime", false, "PUBTIME");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property Classify = new Property(6, String.class, "classify", false, "CLASSIFY");
        public final static Property Curtime = new Property(7, String.class, "curtime", false, "CURTIME");
        public final static Property Language = new Property(8, String.class, "language", false, "LANGUAGE");
    }


    public Collect4ShowDao(DaoConfig config) {
        super(config);
    }

    public Collect4ShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces CREATE TABLE IF NOT EXISTS "COLLECT4_SHOW" (...),
        // while false fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"COLLECT4_SHOW\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: dbId
                "\"ID\" TEXT," + // 1: id
                "\"TITLE\" TEXT," + // 2: title
                "\"PICTURE\" TEXT," + // 3: picture
                "\"PUBTIME\" TEXT," + // 4: pubtime
                "\"SOURCE\" TEXT," + // 5: source
                "\"CLASSIFY\" TEXT," + // 6: classify
                "\"CURTIME\" TEXT," + // 7: curtime
                "\"LANGUAGE\" TEXT);"; // 8: language
        // An Android SQLiteDatabase goes through NBSSQLiteInstrumentation so the statement is
        // recorded. Any other raw database runs the SQL on the wrapper directly.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT4_SHOW\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collect4Show entity) {
        // Statements are reused, so clearing first makes each skipped null field bind as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null dbId leaves parameter 1 as NULL, so on insert SQLite's AUTOINCREMENT assigns a
        // new key.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String id = entity.getId();
        if (id != null) {
            // A parameter index is the Property ordinal plus one, since SQL parameters count from
            // 1. For example, id (ordinal 1) binds at 2 and language (ordinal 8) at 9.
            stmt.bindString(2, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(5, pubtime);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(7, classify);
        }

        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(8, curtime);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(9, language);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collect4Show entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement. Both
        // overloads have to change together, or the two statement types would write different
        // columns.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(5, pubtime);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(7, classify);
        }

        String curtime = entity.getCurtime();
        if (curtime != null) {
            stmt.bindString(8, curtime);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(9, language);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not as the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Collect4Show readEntity(Cursor cursor, int offset) {
        Collect4Show entity = new Collect4Show();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collect4Show entity, int offset) {
        // offset is where this entity's columns start in the cursor row, and table column i sits
        // at offset + i. For example, with offset 0, language is read from column 8.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPubtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassify(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurtime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLanguage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Collect4Show entity, long rowId) {
        // Stores the row id SQLite returned, so the entity can later be updated or deleted by its
        // key.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Collect4Show entity) {
        // A null entity has no key and yields null here, not an exception.
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collect4Show entity) {
        // Expects a non-null entity. It returns false for an entity that has not been inserted
        // yet, since its dbId is still null.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
