/*
 * Maps HistoryReadEntity objects to rows of the HISTORY_READ_ENTITY table for greenDAO.
 * createTable and dropTable issue the schema statements. The remaining overrides are the hooks the
 * base DAO calls during inserts, updates and loads: bindValues fills a prepared statement from an
 * entity, readEntity and readKey pull column values back out of a cursor, and
 * updateKeyAfterInsert, getKey and hasKey manage the row id held in dbId. The column positions in
 * Properties, the CREATE statement, the bind indexes and the cursor offsets all follow one order
 * and must be changed together.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.HistoryReadEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_READ_ENTITY".
 */
@NBSInstrumented
public class HistoryReadEntityDao extends AbstractDao<HistoryReadEntity, Long> {

    /**
     * Table name used by queries through this DAO. createTable and dropTable spell the name out
     * again themselves, so changing it here alone would not rename the table.
     */
    public static final String TABLENAME = "HISTORY_READ_ENTITY";

    /**
     * Properties of entity HistoryReadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position and must match the order in createTable.
         * Only DbId is the primary key, and it is stored in SQLite's _id column. ClickTime is a
         * primitive long, so it can never hold null.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property Classfy = new Property(6, String.class, "classfy", false, "CLASSFY");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property Pubtime = new Property(8, String.class, "pubtime", false, "PUBTIME");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Language = new Property(10, String.class, "language", false, "LANGUAGE");
        public final static Property ClickTime = new Property(11, long.class, "clickTime", false, "CLICK_TIME");
    }


    public HistoryReadEntityDao(DaoConfig config) {
        super(config);
    }

    public HistoryReadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added, and the statement does nothing if the
        // table is already there instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id when none is given and
        // does not reuse the ids of deleted rows. CLICK_TIME is NOT NULL to match the primitive
        // long field; every other column accepts NULL.
        String sql = "CREATE TABLE " + constraint + "\"HISTORY_READ_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: dbId
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"TITLE\" TEXT," + // 2: title
                "\"PICTURE\" TEXT," + // 3: picture
                "\"DATE\" TEXT," + // 4: date
                "\"SOURCE\" TEXT," + // 5: source
                "\"CLASSFY\" TEXT," + // 6: classfy
                "\"LINK\" TEXT," + // 7: link
                "\"PUBTIME\" TEXT," + // 8: pubtime
                "\"TYPE\" TEXT," + // 9: type
                "\"LANGUAGE\" TEXT," + // 10: language
                "\"CLICK_TIME\" INTEGER NOT NULL);"; // 11: clickTime
        // If the wrapped database is an Android SQLiteDatabase, the statement goes through
        // NBSSQLiteInstrumentation.execSQL with the raw handle. Any other Database implementation
        // runs it directly. The SQL is the same either way.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_READ_ENTITY\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Bind indexes are 1-based, one more than the property ordinal, so dbId binds at 1 and
     * clickTime at 12. Bindings are cleared first because the statement is reused across entities.
     * A null field is then simply left unbound, so it stays SQL NULL instead of keeping the
     * previous entity's value. When dbId is null, nothing is bound at 1, and an insert lets SQLite
     * assign the id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryReadEntity entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        String classfy = entity.getClassfy();
        if (classfy != null) {
            stmt.bindString(7, classfy);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(9, pubtime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }

        // Bound unconditionally as a primitive value, which the NOT NULL column requires.
        stmt.bindLong(12, entity.getClickTime());
    }

    /**
     * Same column-by-column bindings as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. The two overloads must stay identical, or rows would be written differently
     * depending on the statement type used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryReadEntity entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        String classfy = entity.getClassfy();
        if (classfy != null) {
            stmt.bindString(7, classfy);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(9, pubtime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }

        stmt.bindLong(12, entity.getClickTime());
    }

    /**
     * offset is where this entity's columns start in the cursor row, and the key sits at offset +
     * 0. A NULL _id is returned as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a fresh entity and fills it through the three-argument form, so the column mapping
     * lives in one place.
     */
    @Override
    public HistoryReadEntity readEntity(Cursor cursor, int offset) {
        HistoryReadEntity entity = new HistoryReadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each property is read at offset plus its ordinal; with offset 3, newsId comes from column 4
     * and clickTime from column 14. Nullable columns are checked with isNull first so that NULL is
     * passed on as null. clickTime is read without that check because its column is NOT NULL.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryReadEntity entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassfy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPubtime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClickTime(cursor.getLong(offset + 11));
    }

    /**
     * Called with the id SQLite assigned after an insert. Writing it into dbId makes a later
     * hasKey see the entity as stored, and the returned value is the key the base DAO uses for its
     * identity cache.
     */
    @Override
    protected final Long updateKeyAfterInsert(HistoryReadEntity entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }

    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(HistoryReadEntity entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null here, because it is dereferenced without a check. A null dbId marks
     * an entity that has no row yet.
     */
    @Override
    public boolean hasKey(HistoryReadEntity entity) {
        return entity.getDbId() != null;
    }

    /**
     * Returns true because updateKeyAfterInsert and the three-argument readEntity both write into
     * existing instances, so the base DAO may treat entities of this type as mutable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
