/*
 * Groups unrelated helpers. It times refresh hints on a main-looper Handler, reads the located
 * city from a stored string, checks notification permission and channels, and tests whether a
 * package is installed. It also exposes the foreground flag that decides whether pushes become
 * in-page events.
 */
package com.calbedor.bj.zxs.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

/**
 * 杂项：刷新提示、通知开关、应用安装检查、定位城市
 */
public class Utils {

    /**
     * 刷新提示停留的时长
     */
    private static final long HINT_SHOW_MILLIS = 1500;

    /**
     * 提示的隐藏任务以提示控件为标记排在这里，再次提示时先取消
     */
    private static final Handler HINT_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 列表顶部的刷新结果提示：立即显示，停留一会儿后淡出隐藏
     */
    public static void animateHint(final TextView hintView) {
        // Cancelling the running fade and any queued hide for this view makes a repeat call
        // restart the full 1.5 s from now.
        hintView.clearAnimation();
        HINT_HANDLER.removeCallbacksAndMessages(hintView);
        hintView.setVisibility(View.VISIBLE);
        // The view is passed as the token, so the cancel step above removes only this view's
        // pending hide and leaves other hint views alone.
        HINT_HANDLER.postAtTime(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(300);
                hintView.startAnimation(fadeOut);
                hintView.setVisibility(View.GONE);
            }
        }, hintView, SystemClock.uptimeMillis() + HINT_SHOW_MILLIS);
    }

    /**
     * 定位到的城市（首页定位时保存的 "国家|省|市|区,街道" 中的市），没有定位过时返回 ""
     */
    public static String getLocationCity(Context context) {
        String location = (String) SharePreferences.getUserInfo(context, "location", "");
        // Example: "A|B|C|D,E" gives "C". An empty string splits into one part, and any value with
        // fewer than three parts, returns "".
        String[] parts = location.split("\\|");
        return parts.length > 2 ? parts[2] : "";
    }

    /**
     * 系统是否允许本应用发通知
     */
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * 通知总开关打开，且该通知渠道没有被关闭（渠道尚未创建时按打开算）
     */
    public static boolean isSwitchOn(String channelId) {
        // When the app-wide switch is off, every channel counts as off.
        if (!isNotificationEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) AppApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
            // Channels exist only from Android O on. An unknown channel counts as on, while
            // IMPORTANCE_NONE means the user blocked it.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Before Android O there are no channels, so the app-wide switch alone decides.
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only asks whether the package exists. NameNotFoundException is the "not
            // installed" answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 应用在前台时才把推送转成页内提示
     */
    public static boolean shouldPostPushEvent() {
        // Returns the current value of AppConstant.isForeground.
        return AppConstant.isForeground;
    }
}
