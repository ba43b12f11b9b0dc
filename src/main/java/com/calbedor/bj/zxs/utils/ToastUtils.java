/*
 * Shows short toasts from any thread by posting them to a Handler on the main looper. Every public
 * method ends in showToast, which drops empty text, switches to the application context and can
 * centre the toast. Subscribe results map an int type to one of three fixed texts.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.calbedor.bj.zxs.app.AppApplication;

/**
 * 提示，可在任意线程调用，在主线程显示
 */
public class ToastUtils {

    /**
     * Created when the class loads and bound to the main looper. Posting through it lets
     * background threads show toasts.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 订阅结果，对应 showSubscribeToast 的 type：0 订阅成功，1 取消订阅，2 首页站点不能更改
     */
    private static final String[] SUBSCRIBE_TEXTS = {"订阅成功", "已取消订阅", "首页站点不能更改订阅"};

    public static void show(String text) {
        showToast(AppApplication.getInstance(), text, false);
    }

    public static void show(int resId) {
        // The resource id is resolved through the application context, so the text follows that
        // context's locale.
        show(AppApplication.getInstance().getString(resId));
    }

    /**
     * 屏幕中间的提示
     */
    public static void showHintToast(Context context, String text) {
        showToast(context, text, true);
    }

    /**
     * 屏幕中间的成功提示，文字前带对勾
     */
    public static void showSuccessToast(Context context, String text) {
        showToast(context, "✓ " + text, true);
    }

    public static void showSubscribeToast(Context context, int type) {
        // A type outside 0 to 2 shows nothing.
        if (type >= 0 && type < SUBSCRIBE_TEXTS.length) {
            showToast(context, SUBSCRIBE_TEXTS[type], false);
        }
    }

    private static void showToast(Context context, final String text, final boolean center) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The Runnable holds the application context rather than the caller's. A pending toast
        // therefore does not keep an activity alive and still shows after that activity finishes.
        final Context appContext = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                if (center) {
                    // Centred with zero offsets. Toasts that are not centred keep the system's
                    // default position.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
