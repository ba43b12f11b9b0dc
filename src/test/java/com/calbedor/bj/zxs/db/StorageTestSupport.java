package com.calbedor.bj.zxs.db;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Rebuilds the process state of the database as a new start of the app would: a new DaoManager
 * over the database file of the current Application, and new managers over its session. Tests in
 * one class share statics, so each test that stores data starts with this.
 */
public final class StorageTestSupport {

    private StorageTestSupport() {
    }

    public static void restartDatabase() throws Exception {
        renew(DaoManager.class);
        for (Class<?> manager : new Class<?>[]{ChannelManager.class, CollectDataManager.class, DownloadManager.class,
                HistoryReadManager.class, HistoryReadRedTipManager.class, ScrollRecordManager.class, ZbPreviewManager.class}) {
            renew(manager);
        }
    }

    /** Closes the database as the app's process ends. */
    public static void closeDatabase() {
        DaoManager.getInstance().release();
    }

    /** Puts a new instance of a holder-idiom singleton in its Holder. */
    private static void renew(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName(type.getName() + "$Holder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }
}
