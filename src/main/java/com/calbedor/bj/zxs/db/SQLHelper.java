/*
 * Opens the app's SQLite database through SQLiteOpenHelper, holds the table and column names that
 * other code uses to build queries, and builds or migrates the schema. Callers share one helper
 * from getInstance. The framework then calls onCreate on a fresh file, onUpgrade when the stored
 * version is below databaseVersion, and onDowngrade when it is above. onCreate creates the
 * read-id, channel, news and live-preview tables, onUpgrade moves an old file forward step by
 * step, and onDowngrade rebuilds the channel table with the current columns. The channel layout is
 * written out in both onCreate and onDowngrade, so a column change has to be made in both places
 * and in onDowngrade's copy statement.
 */
package com.calbedor.bj.zxs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 数据库处理类
 */
@NBSInstrumented
public class SQLHelper extends SQLiteOpenHelper {
    // ===============================================================
    // 数据库配置相关常量
    // ===============================================================
    /** 数据库名 */
    public final static String databaseName = "database.db";
    /** 数据库版本号 */
    public final static int databaseVersion = 6;

    // ===============================================================
    // 表及字段相关常量──用户表
    // ===============================================================
    /** 用户表 */
    public final static String usersTable = "users";
    /** 手机号码 */
    public final static String phoneNumColumn = "phonenum";
    /** 密码 */
    public final static String passwordColumn = "password";
    /** 用户昵称 */
    public final static String nicknameColumn = "nickname";
    /** 用户头像 */
    public final static String headImageColumn = "headimage";

    // ===============================================================
    // 阅读文章id表
    // ===============================================================
    /** 阅读文章id表 */
    public final static String isReadingTable = "is_reading";
    /** id字段 */
    public final static String isReadingIdColumn = "is_reading_id";

    // ===============================================================
    // 顶部新闻相关常量
    // ===============================================================
    /** 顶部新闻表 */
    public final static String topNewsTable = "top_news";
    /** 顶部新闻URL */
    public final static String newsTopUrl = "news_Top_url";
    /** 顶部新闻json数据 */
    public final static String newsTopJson = "news_Top_json";
    /** 顶部新闻最后一次请求时间 */
    public final static String newsTopTime = "news_Top_time";

    // ===============================================================
    // 图片新闻相关常量
    // ===============================================================
    /** 图片新闻表 */
    public final static String imgNewsTable = "img_news";
    /** 图片新闻列表URL */
    public final static String imgNewsListUrl = "img_news_list_url";
    /** 图片新闻列表json数据 */
    public final static String imgNewsListJson = "img_news_list_json";
    /** 图片新闻列表最后一次请求时间 */
    public final static String imgNewsListTime = "img_news_list_time";

    // ===============================================================
    // 图片顶部新闻相关常量
    // ===============================================================
    /** 图片顶部新闻表 */
    public final static String imgTopNewsTable = "img_top_news";
    /** 图片顶部新闻URL */
    public final static String imgNewsTopUrl = "img_news_Top_url";
    /** 图片顶部新闻json数据 */
    public final static String imgNewsTopJson = "img_news_Top_json";
    /** 图片顶部新闻最后一次请求时间 */
    public final static String imgNewsTopTime = "img_news_Top_time";

    // ===============================================================
    // 我的阅读表及字段相关常量
    // ===============================================================
    /** 我的阅读表 */
    public final static String readingTable = "reading";
    /** id字段 */
    public final static String idColumn = "id";
    /** 阅读名称 */
    public final static String nameColumn = "name";
    /** 阅读内容 */
    public final static String contentColumn = "content";
    /** 阅读人 */
    public final static String newsPerson = "news_person";
    /** 阅读时间 */
    public final static String newsTime = "news_time";
    /** 阅读图片地址 */
    public final static String imageUrlColumn = "image_url";
    /** 阅读文章地址 */
    public final static String newsUrl = "news_url";
    /** 阅读置顶 */
    public final static String newsTop = "news_top";
    /** 保存类型 */
    public final static String saveType = "save_type";
    public final static String newsCommon = "news_common";

    // ===============================================================
    // 频道列表 表及字段相关常量
    // ===============================================================
    /** 频道列表表 */
    public final static String channelTable = "channel";
    /** orderId 字段 */
    public final static String orderIdColumn = "orderId";
    /** selected */
    public final static String selectedColumn = "selected";
    /** channel_type */
    public final static String channelTypeColumn = "channel_type";
    /** 是否是同城--字段 */
    public final static String isCityColumn = "isCity";
    /** 是否是华媒--字段 */
    public final static String isHuamei = "isHuamei";
    /** 是否是侨乡--字段 */
    public final static String isQiaoXiangColumn = "isQiaoXiang";
    /** cpt 字段 */
    public final static String cptColumn = "cpt";
    /** channel_cid */
    public final static String channelCidColumn = "channel_cid";
    /** channel_url */
    public final static String channelUrlColumn = "channel_url";
    /** channel_fname */
    public final static String channelFnameColumn = "channel_fname";
    /** channel_cname */
    public final static String channelCnameColumn = "channel_cname";

    // ===============================================================
    // 要闻 表及字段相关常量
    // ===============================================================
    /** 要闻表 */
    public final static String newsTable = "news";
    /** 要闻列表的的URL */
    public final static String newsListUrl = "news_list_url";
    /** json数据 */
    public final static String newsListJson = "news_list_json";
    /** 要闻列表最后一次请求时间 */
    public final static String newsListTime = "news_list_time";

    // ===============================================================
    // 影响 表及字段相关常量
    // ===============================================================
    /** 影响表 */
    public final static String yingxiangTable = "yingxiang";
    /** 影响列表的的URL */
    public final static String yingxiangListUrl = "yingxiang_list_url";
    /** json数据 */
    public final static String yingxiangListJson = "yingxiang_list_json";
    /** 影响列表最后一次请求时间 */
    public final static String yingxiangListTime = "yingxiang_list_time";

    /** 影响列表的的type */
    public final static String yingxiangTypeColumn = "yingxiang_type";

    // ===============================================================
    // 直播状态
    // ===============================================================
    /**
     * 直播状态 表
     */
    public final static String zbPreviewTable = "table_zb_preview";

    /**
     * 创建直播预览表
     */
    public static final String createPreviewTableSql = "create table if not exists " + zbPreviewTable
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id TEXT , picture TEXT , title TEXT"
            + " , pubtime TEXT , status TEXT , classify TEXT, hashcode TEXT)";


    /**
     * Context given at construction and handed back by getContext; when the helper comes from
     * getInstance, this is the context of the first call.
     */
    private Context context;
    /** 实例 */
    private static SQLHelper instance;

    /**
     * Instantiates a new sQL helper.
     *
     * @param context            the context
     */
    public SQLHelper(Context context) {
        // The framework compares this version with the one stored in the file to choose whether
        // onCreate, onUpgrade or onDowngrade runs when the database is first opened; the null
        // factory selects the default cursor factory.
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    /**
     * 获取类实例.
     *
     * @param context the context
     * @return the sQL helper instance
     */
    public static synchronized SQLHelper getInstance(Context context) {
        // Creation happens lazily under the class lock, so concurrent first calls still produce a
        // single helper; later calls ignore their context argument and return the helper built
        // with the first one.
        if (instance == null) {
            instance = new SQLHelper(context);
        }
        return instance;
    }

    /**
     * 关闭类实例.
     */
    public static synchronized void releaseInstance() {
        // Closes any open database but keeps the reference, so a later getInstance returns this
        // same helper, which opens the database again on its next get call.
        if (instance != null) {
            instance.close();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs only when the database file has no schema yet. The four create statements run in one
     * transaction and take effect together when it commits. Each uses if not exists, so a table
     * that is already present is left as it is.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.beginTransaction();
        NBSSQLiteInstrumentation.execSQL(db, "create table if not exists " + isReadingTable
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + isReadingIdColumn + " TEXT )");

        // In the channel table the isCity, isHuamei and isQiaoXiang flags and cpt are stored as
        // text; onDowngrade's copy fills them with "no" and an empty string.
        NBSSQLiteInstrumentation.execSQL(db, "create table if not exists " + channelTable
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + idColumn + " INTEGER , " + nameColumn
                + " TEXT , " + channelCidColumn + " TEXT , " + channelUrlColumn
                + " TEXT , " + channelFnameColumn
                + " TEXT , " + channelCnameColumn + " TEXT , " + channelTypeColumn + " TEXT , "
                + orderIdColumn + " INTEGER , " + selectedColumn + " SELECTED,"
                +isCityColumn +" TEXT, "+isHuamei+" TEXT,"+isQiaoXiangColumn+" TEXT,"+cptColumn+" TEXT)");

        NBSSQLiteInstrumentation.execSQL(db, "create table if not exists " + newsTable
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + newsListUrl
                + " TEXT , " + newsListTime + " TEXT , " + newsListJson + " TEXT)");

        // The preview table on a fresh install comes from the public createPreviewTableSql
        // constant, not from an inline string.
        NBSSQLiteInstrumentation.execSQL(db, createPreviewTableSql);
        // Marks the work successful; without this call, endTransaction would roll back every
        // create above.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Runs when the stored version is lower than databaseVersion, so oldVersion here is at most 5.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        // The cases have no break, so control falls through: an old version runs its own step and
        // then every later one. For example, oldVersion 3 drops the three old cache tables in the
        // 3/4 block and then recreates the preview table under case 5, while oldVersion 1 runs all
        // four blocks. Each step therefore has to tolerate a file that is already partly at a
        // newer layout.
        switch (oldVersion) {
            case 1:
                // 升级“频道”数据表，添加是否是华媒字段
                DBUtil.a(db, channelTable, new String[]{isHuamei});
                if (!DBUtil.a(db, channelTable, isCityColumn)) {
                    // 升级“频道”数据表，添加是否是同城字段
                    DBUtil.a(db, channelTable, new String[]{isCityColumn});
                }
            case 2:
                // 升级“频道”数据表，处理频道的fname、cname字段
                DBUtil.a(db, channelTable,channelFnameColumn,channelCnameColumn);
                if (!DBUtil.a(db,channelTable,isQiaoXiangColumn)){
                    // 升级“频道”数据表，添加是否是侨乡字段
                    DBUtil.a(db, channelTable, new String[]{isQiaoXiangColumn});
                }
                if (!DBUtil.a(db,channelTable,cptColumn)){
                    // 升级“频道”数据表，添加cpt字段
                    DBUtil.a(db, channelTable, new String[]{cptColumn});
                }
            // Versions 3 and 4 need the same step, so they share it; if exists makes each drop do
            // nothing when the table was never created or has already been removed.
            case 3:
            case 4:
                NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE if exists " + topNewsTable);
                NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE if exists " + imgNewsTable);
                NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE if exists " + imgTopNewsTable);
            // Every older version reaches this step. if not exists leaves a preview table that is
            // already present untouched, and the column list matches createPreviewTableSql.
            case 5:
                // 重新创建直播预览表
                NBSSQLiteInstrumentation.execSQL(db, "create table if not exists " + zbPreviewTable
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id TEXT, picture TEXT , title TEXT,"
                        + "pubtime TEXT, status TEXT,classify TEXT,hashcode TEXT)");
            // Any other oldVersion runs no step, but the empty transaction below still commits.
            default:
                break;
        }

        // Commits every step of the fall-through chain as one unit.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Called when the stored version is above databaseVersion, for example a file stamped 7 opened
     * by this helper at 6.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base implementation throws to refuse a downgrade; catching that exception lets the
        // channel rebuild below run instead.
        try {
            super.onDowngrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is always true when the framework calls this method, since it does so only for a
        // lower new version. The rebuild moves the old table aside, creates the current layout,
        // copies the rows and drops the moved table. Copied rows keep _id, id, name, cid, url,
        // type, orderId and selected. isCity, isHuamei and isQiaoXiang become "no" and cpt becomes
        // an empty string. fname and cname stay null because the insert does not list them.
        if (newVersion < oldVersion) {
            // 将老数据库的频道表重命名，新建频道表
            NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE " + channelTable + " RENAME TO " + channelTable
                    + "_temp");
            NBSSQLiteInstrumentation.execSQL(db, "create table if not exists " + channelTable
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + idColumn + " INTEGER , " + nameColumn
                    + " TEXT , " + channelCidColumn + " TEXT , " + channelUrlColumn + " TEXT , " + channelFnameColumn
                    + " TEXT , " + channelCnameColumn + " TEXT , " + channelTypeColumn + " TEXT , "
                    + orderIdColumn + " INTEGER , " + selectedColumn + " SELECTED,"
                    + isCityColumn + " TEXT, " + isHuamei + " TEXT,"+ isQiaoXiangColumn +" TEXT,"+cptColumn+" TEXT)");
            // 导入旧数据
            NBSSQLiteInstrumentation.execSQL(db, "insert into " + channelTable
                    + " (_id, id, name, channel_cid, channel_url," + "channel_type, orderId, selected, "
                    + "isCity, isHuamei,isQiaoXiang,cpt) select " + "_id, id, name, channel_cid, channel_url,"
                    + "channel_type, orderId, selected, " + "\"no\", \"no\" ,\"no\",\"\" from " + channelTable
                    + "_temp");
            // 删除临时表
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE " + channelTable + "_temp");
        }
    }

}
