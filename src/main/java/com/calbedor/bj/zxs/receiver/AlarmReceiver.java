/*
 * Turns a scheduled alarm broadcast into a reminder notification for an upcoming live broadcast.
 * onReceive copies the broadcast's extras into instance fields and then calls showNotification,
 * which posts a notification whose tap opens LiveActivity through an intent that createLiveIntent
 * builds from the same fields. The fields are the only shared state, so showNotification and
 * createLiveIntent depend on onReceive having filled them first. After posting, the stored
 * reservation for that live id is deleted from ZbPreviewManager.
 */
package com.calbedor.bj.zxs.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.db.ZbPreviewManager;

/**
 * 闹钟广播接收器
 */
@NBSInstrumented
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive from the extra of the same key; a missing extra leaves null, which then
     * flows into the notification text and the LiveActivity intent.
     */
    private String liveId;
    private int alarmId;
    private String picture;
    private String title;
    private String pubtime;
    private String liveStatus;

    @Override
    public void onReceive(Context context, Intent intent) {

        liveId = intent.getStringExtra("id");
        // Defaults to 0 when absent; it serves as both the PendingIntent request code and the
        // notification id, so two alarms sharing an id replace each other's notification.
        alarmId = intent.getIntExtra("alarmId", 0);
        picture = intent.getStringExtra("picture");
        title = intent.getStringExtra("title");
        pubtime = intent.getStringExtra("pubtime");
        liveStatus = intent.getStringExtra("live_status");

        showNotification(context);
    }

    public void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "localPush");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // String concatenation turns a null title into the text "null" inside the brackets.
        String str = "你关注的【" + title + "】5分钟后即将开播，快来围观！";
        style.bigText(str);
        style.setBigContentTitle("");

        Intent intent = createLiveIntent(context);

        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same alarmId take this
        // intent's extras, and FLAG_IMMUTABLE keeps them fixed after that.
        Notification notification = mBuilder
                .setGroupSummary(true)
                .setGroup("localNotice")
                .setContentTitle(str)
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setStyle(style)
                .setColor(Color.RED)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon))
                .setContentIntent(PendingIntent.getActivity(context, alarmId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();

        if (notificationManager != null) {
            notificationManager.notify(alarmId, notification);  //使用对应闹钟的id来标识
        }

        // Runs even when the notification manager is null, so the reservation is dropped whether
        // or not anything was shown.
        ZbPreviewManager.getInstance().deleteByKey(liveId);
    }

    /**
     * Reuses the alarm intent's extra keys, so LiveActivity receives the same id, picture, title,
     * pubtime and live_status values that the alarm carried.
     */
    public Intent createLiveIntent(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("id", liveId);
        intent.putExtra("picture", picture);
        intent.putExtra("title", title);
        intent.putExtra("pubtime", pubtime);
        intent.putExtra("live_status", liveStatus);
        return intent;
    }
}
