/*
 * Maps PointsEnableEntity objects to rows of the POINTS_ENABLE_ENTITY table through greenDAO's
 * AbstractDao. createTable and dropTable run the table's DDL. The two bindValues overloads write
 * an entity into an insert or update statement, and readKey and the readEntity pair turn a cursor
 * row back into an object. All of these share one column order: the Properties ordinal, the bind
 * index (ordinal plus one) and the cursor position (offset plus ordinal) must stay in step, so
 * adding or reordering a column means editing every method together. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.PointsEnableEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POINTS_ENABLE_ENTITY".
 */
@NBSInstrumented
public class PointsEnableEntityDao extends AbstractDao<PointsEnableEntity, Long> {

    /**
     * Table name seen by greenDAO; it must match the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "POINTS_ENABLE_ENTITY";

    /**
     * Properties of entity PointsEnableEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Its boxed Long type allows null, so an unsaved entity gets
         * its id from AUTOINCREMENT, and the column is named "_id" to follow the Android cursor
         * convention.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * time and enable are primitives and their columns are NOT NULL, so bindValues binds them
         * on every call.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Enable = new Property(3, boolean.class, "enable", false, "ENABLE");
    }


    public PointsEnableEntityDao(DaoConfig config) {
        super(config);
    }

    public PointsEnableEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table leaves that table and its
        // rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"POINTS_ENABLE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TIME\" INTEGER NOT NULL," + // 2: time
                "\"ENABLE\" INTEGER NOT NULL);"; // 3: enable
        // When the raw handle is a platform SQLiteDatabase the SQL runs through the
        // instrumentation wrapper's execSQL; any other Database runs it directly. Both paths
        // execute the same statement.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINTS_ENABLE_ENTITY\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PointsEnableEntity entity) {
        // greenDAO reuses prepared statements, so bindings are cleared first; otherwise a null id
        // or type would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is SQL NULL, so the insert gets a fresh
        // AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        // A null type stays unbound and is stored as NULL; the TYPE column allows it.
        if (type != null) {
            stmt.bindString(2, type);
        }

        stmt.bindLong(3, entity.getTime());

        // The boolean is stored as 1 or 0, and readEntity maps any non-zero value back to true.
        stmt.bindLong(4, entity.isEnable() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PointsEnableEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        stmt.bindLong(3, entity.getTime());

        stmt.bindLong(4, entity.isEnable() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the id is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PointsEnableEntity readEntity(Cursor cursor, int offset) {
        // Fills a blank entity through the three-argument readEntity, so both reading paths share
        // one column mapping.
        PointsEnableEntity entity = new PointsEnableEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PointsEnableEntity entity, int offset) {
        // Example: with offset 0, cursor columns 0 to 3 map to id, type, time and enable; with
        // offset 4 they map to columns 4 to 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        // Read as a short and compared with 0, so a stored 1 becomes true and a stored 0 becomes
        // false.
        entity.setEnable(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PointsEnableEntity entity, long rowId) {
        // rowId is SQLite's rowid, which equals _id for an INTEGER PRIMARY KEY column. Writing it
        // back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PointsEnableEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointsEnableEntity entity) {
        // An entity counts as stored only when its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity.
        return true;
    }

}
