/*
 * Detects screenshots by watching the internal and external image tables of MediaStore and
 * inspecting the newest row each time either table changes. attach must be called first to store
 * the resolver and callback and create both observers. registerObservers then subscribes them and
 * records the start time, and unregisterObservers clears that time and unsubscribes; calling
 * either before attach fails on the null resolver. Change notifications arrive through a
 * main-looper Handler, so the query and the callback run on the main thread. A row is reported
 * only if it was taken after registration, no more than 1.5 seconds ago, and its path contains one
 * of the keywords.
 */
package com.calbedor.bj.zxs.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.calbedor.bj.zxs.app.AppApplication;

/**
 * 使用contentObserver监听系统截屏，再从缓存数据库中找到该时间点的文件，判断文件代表是截屏
 */
public class ScreenshotObserver {
    private final String TAG = "Screenshot";
    /**
     * Matched as substrings of the lower-cased path, so entries must be lower case to match; the
     * Chinese entry has no case.
     */
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
            "截屏"
    };
    /**
     * Only the file path and DATE_TAKEN, in milliseconds, are read from each row.
     */
    private static final String[] MEDIA_COLUMNS = new String[]{
            //照片的绝对路径，如/storage/emulated/0/DCIM/Screenshots/xxx.png
            MediaStore.Images.Media.DATA,
            //拍摄时间
            MediaStore.Images.Media.DATE_TAKEN,
    };
    private ContentObserver internalObserver, externalObserver;
    private ContentResolver resolver;
    private IScreenshotCallBack callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    /**
     * Set to the registration time so that images taken before registering are ignored; reset to 0
     * when unregistering.
     */
    private long startTime = 0;

    public interface IScreenshotCallBack {
        void onScreenshotTaken(String path, long dateTaken);
    }

    private class MediaContentObserver extends ContentObserver {
        /**
         * Each observer keeps the URI it was registered for, so onChange queries the same table
         * that changed.
         */
        private Uri uri;

        public MediaContentObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryLatestScreenshot(uri);
        }
    }

    public void attach(ContentResolver resolver, IScreenshotCallBack callback) {
        this.resolver = resolver;
        this.callback = callback;
        internalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
    }

    public void registerObservers() {
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        startTime = System.currentTimeMillis();
    }

    public void unregisterObservers() {
        startTime = 0;
        resolver.unregisterContentObserver(internalObserver);
        resolver.unregisterContentObserver(externalObserver);
    }

    /**
     * 从系统媒体数据库表中取出最新的一条记录，比较时间和uri，判断其是否为截图
     */
    private void queryLatestScreenshot(Uri uri) {
        Log.d(TAG, "onChangeTime = " + System.currentTimeMillis());
        Cursor cursor = null;
        try {
            // Queries through the application's resolver, not the one passed to attach. The sort
            // clause carries a LIMIT, so at most the single most recently added row comes back.
            cursor = AppApplication.getInstance().getContentResolver().query(
                    uri, //uri
                    MEDIA_COLUMNS, //需要取出的数据列
                    null, //WHERE条件
                    null, //过滤参数，如果WHERE条件有参数，则这里可以用?代表，然后下面会替换。如：("type = 1 and group_id = ?", new int[]{123});
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"//结果排序和结果数量限制
            );
            // A null cursor or an empty table ends the check silently.
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int dateTakenColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            String data = cursor.getString(pathColumn);
            long dateTaken = cursor.getLong(dateTakenColumn);

            Log.d(TAG, "dateTaken = " + dateTaken);
            // Runs inside the try, so an exception during the check, such as a null path, is
            // caught here and the cursor is still closed in finally.
            notifyIfNewScreenshot(data, dateTaken);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 比较数据库中图片的时间和uri和现在的时间，判断是否为截图
     */
    private void notifyIfNewScreenshot(String path, long dateTaken) {
        // Both bounds use milliseconds: with registration at 1,000,000 and now at 1,006,000, an
        // image taken at 1,005,000 passes (1,000 ms old), while one taken at 1,004,000 (2,000 ms
        // old) does not.
        if (startTime < dateTaken && System.currentTimeMillis() - dateTaken <= 1500) {
            if (isWithinLastSecond(dateTaken)) {
                return;
            } else {
                long i = 0;
                while (!isScreenshotPath(path) && i <= 500) {
                    i += 100;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The callback receives the raw file path and the DATE_TAKEN value read from the
                // row; a null callback makes the detection silent.
                if (isScreenshotPath(path)) {
                    if (callback != null) {
                        callback.onScreenshotTaken(path, dateTaken);
                    }
                }

            }
        }
    }

    /**
     * 判断文件路径是否为截屏路径
     */
    private boolean isScreenshotPath(String path) {
        // Lower-cases the path so that, for example, /DCIM/Screenshots/Screenshot_1.png matches
        // "screenshot".
        path = path.toLowerCase();
        for (String keyWord : SCREENSHOT_KEYWORDS) {
            if (path.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    /***
     * 判断系统时间与相册时间是否在一秒内
     */
    private boolean isWithinLastSecond(long time) {
        long currentTime = System.currentTimeMillis() / 1000;
        return Math.abs(currentTime - time) < 1;
    }
}
