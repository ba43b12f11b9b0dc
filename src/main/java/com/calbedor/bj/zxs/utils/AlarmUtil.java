package com.calbedor.bj.zxs.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.api.entity.LiveListEntity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.receiver.AlarmReceiver;

/**
 * 直播预约提醒的闹钟，到点由 AlarmReceiver 在 "localPush" 渠道发出通知
 */
public class AlarmUtil {

    private static final String CHANNEL_ID = "localPush";

    /**
     * 设置闹钟
     *
     * @param live    预约的直播
     * @param alarmId 闹钟id，取消时用同一个id
     * @param delay   从现在起多少毫秒后提醒
     */
    public static void setAlarm(LiveListEntity live, int alarmId, long delay) {
        Context context = AppApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        createChannel(context);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay,
                createPendingIntent(context, live, alarmId));
    }

    /**
     * 取消 setAlarm 用同一个 id 设置的闹钟
     */
    public static void cancelAlarm(LiveListEntity live, int alarmId) {
        Context context = AppApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(createPendingIntent(context, live, alarmId));
    }

    /**
     * Android 8 起通知须有渠道，已存在时不变
     */
    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "直播提醒",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * 附带 AlarmReceiver 读取的各项，请求码即闹钟id
     */
    private static PendingIntent createPendingIntent(Context context, LiveListEntity live, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", live.id);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra("picture", live.picture);
        intent.putExtra("title", live.title);
        intent.putExtra("pubtime", live.pubtime);
        intent.putExtra("live_status", live.status);
        return PendingIntent.getBroadcast(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
