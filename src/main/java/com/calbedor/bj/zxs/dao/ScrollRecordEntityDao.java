/*
 * Maps ScrollRecordEntity objects to rows of SCROLL_RECORD_ENTITY with greenDAO's AbstractDao, in
 * the same way as the other generated DAOs. The table holds one row per KEY, with an int position
 * and an int offset. Property ordinals, bind indexes (ordinal plus one) and cursor positions
 * (start plus ordinal) must stay aligned across createTable, both bindValues overloads and
 * readEntity. updateKeyAfterInsert copies the new row id into the entity after an insert.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.ScrollRecordEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCROLL_RECORD_ENTITY".
 */
@NBSInstrumented
public class ScrollRecordEntityDao extends AbstractDao<ScrollRecordEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "SCROLL_RECORD_ENTITY";

    /**
     * Properties of entity ScrollRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A nullable Long id lets AUTOINCREMENT assign keys to unsaved records.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The constant is named key in lower case, unlike its siblings. Code that builds queries
         * on it must use Properties.key.
         */
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        /**
         * position and offset are primitive ints and their columns are NOT NULL, so both are
         * always bound.
         */
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property Offset = new Property(3, int.class, "offset", false, "OFFSET");
    }


    public ScrollRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public ScrollRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"SCROLL_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"KEY\" TEXT UNIQUE," + // 1: key (unique, so insertOrReplace replaces the record of a key)
                "\"POSITION\" INTEGER NOT NULL," + // 2: position
                "\"OFFSET\" INTEGER NOT NULL);"; // 3: offset
        // A platform SQLiteDatabase goes through the instrumentation wrapper's execSQL, and any
        // other Database runs the SQL itself; the statement is the same either way.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCROLL_RECORD_ENTITY\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScrollRecordEntity entity) {
        // Cleared first because statements are reused; an unbound null id or key must not keep the
        // last record's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id bound, _id is NULL on insert and SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        // A null key is stored as NULL. The UNIQUE constraint does not treat NULLs as equal, so
        // several rows may have a NULL key.
        if (key != null) {
            stmt.bindString(2, key);
        }

        // The int fields are widened to long for binding, and readEntity reads them back with
        // getInt.
        stmt.bindLong(3, entity.getPosition());

        stmt.bindLong(4, entity.getOffset());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScrollRecordEntity entity) {
        // Mirror of the DatabaseStatement overload for SQLiteStatement; both must bind the same
        // indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        stmt.bindLong(3, entity.getPosition());

        stmt.bindLong(4, entity.getOffset());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The cursor argument offset is where this entity's columns begin, and the id comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScrollRecordEntity readEntity(Cursor cursor, int offset) {
        // Delegates to the filling overload so that only one place knows the column mapping.
        ScrollRecordEntity entity = new ScrollRecordEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScrollRecordEntity entity, int offset) {
        // Example: with cursor start 0, columns 0 to 3 feed id, key, position and offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        // The method parameter offset is the cursor start, not the entity's offset field, which
        // comes from column offset + 3.
        entity.setOffset(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScrollRecordEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid is the _id, so the entity can be updated or
        // deleted by id afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScrollRecordEntity entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScrollRecordEntity entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to issue UPDATE statements for these records.
        return true;
    }

}
