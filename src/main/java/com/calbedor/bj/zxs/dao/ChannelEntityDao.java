/*
 * greenDAO DAO that maps ChannelEntity to the keyless "channel" table of eight nullable TEXT
 * columns. Column order is the shared contract: Properties ordinals, the createTable column list,
 * the 1-based bind positions in both bindValues overloads and the offset+n reads in readEntity all
 * follow the same sequence. The key type is Void, so every key method returns null or false. Table
 * DDL is routed through NBSSQLiteInstrumentation when the raw database is an Android
 * SQLiteDatabase.
 */
package com.calbedor.bj.zxs.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.api.entity.ChannelEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "channel".
 */
@NBSInstrumented
public class ChannelEntityDao extends AbstractDao<ChannelEntity, Void> {

    public static final String TABLENAME = "channel";

    /**
     * Properties of entity ChannelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, entity field name, a primary-key flag
         * (always false here) and the SQL column name. Ordinals must match createTable's column
         * order and the readEntity offsets.
         */
        public final static Property fnameProperty = new Property(0, String.class, "fname", false, "channel_fname");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "name");
        public final static Property cnameProperty = new Property(2, String.class, "cname", false, "channel_cname");
        /**
         * The field isShow is stored in column channel_type, while the field type uses column
         * TYPE. Queries must reference these Properties rather than guessing column names.
         */
        public final static Property isShowProperty = new Property(3, String.class, "isShow", false, "channel_type");
        public final static Property typeProperty = new Property(4, String.class, "type", false, "TYPE");
        public final static Property isFixedProperty = new Property(5, String.class, "isFixed", false, "IS_FIXED");
        public final static Property imageProperty = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property contentProperty = new Property(7, String.class, "content", false, "CONTENT");
    }


    public ChannelEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor attaches the DAO to a DaoSession.
     */
    public ChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // createTable(db, true) yields CREATE TABLE IF NOT EXISTS "channel" (...). With false, it
        // fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"channel\" (" +
                "\"channel_fname\" TEXT," + // 0: fname
                "\"name\" TEXT," + // 1: name
                "\"channel_cname\" TEXT," + // 2: cname
                "\"channel_type\" TEXT," + // 3: isShow
                "\"TYPE\" TEXT," + // 4: type
                "\"IS_FIXED\" TEXT," + // 5: isFixed
                "\"IMAGE\" TEXT," + // 6: image
                "\"CONTENT\" TEXT);"; // 7: content
        // Both branches run the same SQL. The instrumented path is used only when the raw database
        // is Android's SQLiteDatabase.
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // dropTable(db, false) yields DROP TABLE "channel", which errors when the table is absent.
        // Passing true adds IF EXISTS.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"channel\"";
        if (!(db.getRawDatabase() instanceof SQLiteDatabase)) db.execSQL(sql);
        else NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db.getRawDatabase(), sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelEntity entity) {
        // Clearing first matters because null fields are skipped. Without it, a value bound for a
        // previous entity would stay in that slot instead of NULL.
        stmt.clearBindings();

        // Positions 1–8 follow createTable's column order, and any null field is left unbound and
        // stored as NULL.
        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(1, fname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(3, cname);
        }

        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(4, isShow);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String isFixed = entity.getIsFixed();
        if (isFixed != null) {
            stmt.bindString(6, isFixed);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. A column
     * change must be applied to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelEntity entity) {
        stmt.clearBindings();

        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(1, fname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(3, cname);
        }

        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(4, isShow);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String isFixed = entity.getIsFixed();
        if (isFixed != null) {
            stmt.bindString(6, isFixed);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChannelEntity readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns starting at offset, so offset 0 reads columns 0–7. Each
        // isNull check turns SQL NULL into a Java null instead of calling getString on it.
        ChannelEntity entity = new ChannelEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fname
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isShow
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isFixed
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChannelEntity entity, int offset) {
        // Overwrites every field of an existing entity, including setting fields to null where the
        // column is NULL.
        entity.setFname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsShow(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFixed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(ChannelEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(ChannelEntity entity) {
        // Entities have no key, matching the Void key type.
        return null;
    }

    @Override
    public boolean hasKey(ChannelEntity entity) {
        // No entity ever reports a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table can be updated through this DAO.
        return true;
    }

}
