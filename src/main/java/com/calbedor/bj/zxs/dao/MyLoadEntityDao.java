/*
 * Maps MyLoadEntity objects to rows of MY_LOAD_ENTITY for greenDAO; the table has ten columns and
 * ends in an integer download status. createTable and dropTable run the schema SQL. bindValues
 * writes an entity into a prepared statement, readEntity reads a cursor row back, and
 * updateKeyAfterInsert, getKey and hasKey keep the row id in dbId. The column order in Properties,
 * the CREATE statement, the bind indexes and the cursor offsets must stay aligned.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.MyLoadEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_LOAD_ENTITY".
 */
@NBSInstrumented
public class MyLoadEntityDao extends AbstractDao<MyLoadEntity, Long> {

    /**
     * Table name used for queries through this DAO. createTable and dropTable spell the name out
     * again, so all three must agree.
     */
    public static final String TABLENAME = "MY_LOAD_ENTITY";

    /**
     * Properties of entity MyLoadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DownloadStatus is a primitive int, so it never reads back as null, and its column is NOT
         * NULL. Every other non-key column is nullable text. VideoUri and VideoUrl are separate
         * columns, at ordinals 6 and 8.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
        public final static Property Pubtime = new Property(4, String.class, "pubtime", false, "PUBTIME");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property VideoUri = new Property(6, String.class, "videoUri", false, "VIDEO_URI");
        public final static Property Language = new Property(7, String.class, "language", false, "LANGUAGE");
        public final static Property VideoUrl = new Property(8, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property DownloadStatus = new Property(9, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
    }


    public MyLoadEntityDao(DaoConfig config) {
        super(config);
    }

    public MyLoadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only DOWNLOAD_STATUS is NOT NULL, so an insert that left it unbound would be rejected.
        // This is why bindValues always binds it.
        String sql = "CREATE TABLE " + constraint + "\"MY_LOAD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: dbId
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"TITLE\" TEXT," + // 2: title
                "\"PICTURE\" TEXT," + // 3: picture
                "\"PUBTIME\" TEXT," + // 4: pubtime
                "\"SOURCE\" TEXT," + // 5: source
                "\"VIDEO_URI\" TEXT," + // 6: videoUri
                "\"LANGUAGE\" TEXT," + // 7: language
                "\"VIDEO_URL\" TEXT," + // 8: videoUrl
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL);"; // 9: downloadStatus
        // An Android SQLiteDatabase handle goes through NBSSQLiteInstrumentation.execSQL; any
        // other Database implementation runs the statement directly.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_LOAD_ENTITY\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Each value binds at ordinal + 1, so newsId binds at 2, videoUri at 7, videoUrl at 9 and
     * downloadStatus at 10. Bindings are cleared first, so a null string leaves NULL in its slot
     * instead of a value from the previous entity. A null dbId lets SQLite assign the id on
     * insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyLoadEntity entity) {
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

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(5, pubtime);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        String videoUri = entity.getVideoUri();
        if (videoUri != null) {
            stmt.bindString(7, videoUri);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(8, language);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(9, videoUrl);
        }

        // Bound with no null check because the property is a primitive int; it is widened to long
        // for bindLong.
        stmt.bindLong(10, entity.getDownloadStatus());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; both
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyLoadEntity entity) {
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

        String pubtime = entity.getPubtime();
        if (pubtime != null) {
            stmt.bindString(5, pubtime);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        String videoUri = entity.getVideoUri();
        if (videoUri != null) {
            stmt.bindString(7, videoUri);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(8, language);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(9, videoUrl);
        }

        stmt.bindLong(10, entity.getDownloadStatus());
    }

    /**
     * The key is the first of this entity's columns, at offset + 0; a NULL _id gives null rather
     * than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyLoadEntity readEntity(Cursor cursor, int offset) {
        MyLoadEntity entity = new MyLoadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each column is read at offset plus its ordinal; with offset 4, title comes from column 6 and
     * downloadStatus from column 13. downloadStatus uses getInt with no isNull check, which its
     * NOT NULL column allows. The string columns are checked first so that NULL becomes null.
     */
    @Override
    public void readEntity(Cursor cursor, MyLoadEntity entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPubtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLanguage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadStatus(cursor.getInt(offset + 9));
    }

    /**
     * Writes the id SQLite assigned into dbId and returns it as the key, so hasKey then reports
     * the entity as stored.
     */
    @Override
    protected final Long updateKeyAfterInsert(MyLoadEntity entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }

    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(MyLoadEntity entity) {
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
    public boolean hasKey(MyLoadEntity entity) {
        return entity.getDbId() != null;
    }

    /**
     * Returns true because updateKeyAfterInsert and the three-argument readEntity write into
     * existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
