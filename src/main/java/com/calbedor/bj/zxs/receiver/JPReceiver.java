/*
 * Handles push broadcasts from JPush by their action. Registration and connection changes are only
 * logged. Custom messages become locally built notifications, received notifications may post a
 * sticky PushNewsEvent, and opened notifications start an activity chosen by the payload's
 * classify field. A payload whose tag is live_date is consumed by handleLiveDateTag, which
 * reschedules a stored live reservation's alarm instead of showing or posting anything.
 * Custom-message notifications go to the payload's channel, are grouped by that channel, and on
 * Android N and later get a per-channel summary posted by postGroupSummary.
 */
package com.calbedor.bj.zxs.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.api.entity.LiveListEntity;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.SplashActivity;
import com.calbedor.bj.zxs.activity.WebToAppActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.db.ZbPreviewManager;
import com.calbedor.bj.zxs.event.PushNewsEvent;
import com.calbedor.bj.zxs.glide.GlideApp;
import com.calbedor.bj.zxs.utils.AlarmUtil;
import com.calbedor.bj.zxs.utils.DeviceInfoUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.calbedor.bj.zxs.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@NBSInstrumented
public class JPReceiver extends BroadcastReceiver {

    /**
     * Fixed notification ids for the group summaries of the hotnews, livetv, supervideo and
     * localnews channels; posting again with the same id replaces the earlier summary instead of
     * adding a second one.
     */
    private int hotNewsNoticeId = 0;
    private int liveTvNoticeId = 1;
    private int superVideoNoticeId = 2;
    private int localNewsNoticeId = 3;

    /**
     * 显示自定义通知
     */
    public void showCustomMessage(final Context context, Bundle bundle) {
        // The extra holds the JSON payload; without it a toast is shown and nothing else happens.
        String message = bundle.getString("cn.jpush.android.EXTRA");

        if (null == message) {
            Toast.makeText(context, "获取消息失败", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The live_date check runs before anything else, so such payloads never post an event
            // or build a notification. org.json getString throws JSONException for a missing key,
            // so a payload lacking tag or any of the eight fields read below ends in the catch and
            // shows nothing.
            JSONObject obj = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
            if (handleLiveDateTag(obj)) {
                return;
            }

            if (Utils.shouldPostPushEvent()) {
                EventBus.getDefault().postSticky(new PushNewsEvent(obj));
            }

            final String classify = obj.getString("classify");
            final String id = obj.getString("id");
            String subtitle = obj.getString("subtitle");
            String alert = obj.getString("alert");
            String image = obj.getString("image");    // 获取图片消息图片链接
            String activityUrl = obj.getString("activityUrl");
            String isLink = obj.getString("isLink");
            String cnannelId = obj.getString("channel");

            // The payload's subtitle travels under the key title and isLink under isLinked.
            Intent intent = new Intent(context, WebToAppActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("classify", classify);
            intent.putExtra("title", subtitle);
            intent.putExtra("activityUrl", activityUrl);
            intent.putExtra("isLinked", isLink);

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(context.NOTIFICATION_SERVICE);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(alert);
            style.setBigContentTitle(subtitle);

            // 设置默认推送通道
            if (TextUtils.isEmpty(cnannelId) || "default".equals(cnannelId)) {
                // An empty channel or "default" both map to JPush, which is never grouped and has
                // no summary id.
                cnannelId = "JPush";
            }

            // Android 8+ shows no notification on a channel that was never created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                // Creating a channel whose id already exists keeps that channel's current
                // settings, so repeating this on every message does not reset user changes; the
                // channel id is also used as its visible name.
                notificationManager.createNotificationChannel(new NotificationChannel(cnannelId, cnannelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // Final because the image-load callback below finishes and posts this builder later,
            // after this method has returned.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, cnannelId);

            // 设置分组
            if (!"JPush".equals(cnannelId)) {
                // Groups only named channels, matching postGroupSummary, which has summary ids for
                // named channels alone.
                builder.setGroup(cnannelId);
            }

            // intent.hashCode() is the object's identity hash, so each message normally gets its
            // own request code and notification id rather than replacing the previous push.
            builder.setContentTitle(subtitle)
                    .setContentText(alert)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setStyle(style)
                    .setColor(Color.RED)
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(PendingIntent.getActivity(context, intent.hashCode(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // A final copy is needed because cnannelId is reassigned above and so cannot be
            // captured by the anonymous callback.
            final String groupName = cnannelId;

            // Without an image the app icon becomes the large icon and the notification is posted
            // at once.
            if (TextUtils.isEmpty(image)) {
                Notification notification = builder
                        .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon))
                        .build();

                if (notificationManager != null) {
                    notificationManager.notify(intent.hashCode(), notification);
                    postGroupSummary(notificationManager, context, groupName);
                }

            } else {

                // 加载图片后作为通知大图标
                GlideApp.with(context)
                        .asBitmap()
                        .load(image)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Only the success callback is overridden, so when the image fails
                                // to load this message produces no notification at all.
                                Notification notification = builder.setLargeIcon(resource).build();
                                if (notificationManager != null) {
                                    notificationManager.notify(intent.hashCode(), notification);
                                    postGroupSummary(notificationManager, context, groupName);
                                }
                            }
                        });

            }

        } catch (JSONException e) {

        }
    }

    // Android N 及以上为各分组发送摘要通知
    private void postGroupSummary(NotificationManager manager, Context context, String channelId) {
        // Summaries are only posted on Android N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // The summary shares the channel id as both channel and group key and carries no text
            // of its own.
            Notification build = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.drawable.icon)
                    .setGroup(channelId)
                    .setAutoCancel(true)
                    .setGroupSummary(true)
                    .build();

            // Any channel other than these four gets no summary; for example "sports" leaves its
            // notifications grouped but with no summary posted.
            if ("hotnews".equals(channelId)) {
                manager.notify(hotNewsNoticeId, build);
            } else if ("livetv".equals(channelId)) {
                manager.notify(liveTvNoticeId, build);
            } else if ("supervideo".equals(channelId)) {
                manager.notify(superVideoNoticeId, build);
            } else if ("localnews".equals(channelId)) {
                manager.notify(localNewsNoticeId, build);
            }
        }
    }

    /**
     * Every branch reads from the extras bundle, so a broadcast without extras is logged and
     * dropped before the action is examined.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e("[MyReceiver]接收到推送下来的通知", "bundle为");
            return;
        }

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(" 接收Registration Id ", ": " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            Log.e("接收到推送下来的自定义消息: ", "" + message);

            // 当接收到自定义消息时 显示通知
            showCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Unlike a custom message, no local notification is built here; the payload only goes
            // through the live_date check and the optional sticky event.
            Log.e("[MyReceiver]接收到推送下来的通知",
                    bundle.getInt("cn.jpush.android.NOTIFICATION_ID") + "::cn.jpush.android.intent.NOTIFICATION_RECEIVED");

            if (bundle.getString("cn.jpush.android.EXTRA") == null) {
                Toast.makeText(context, "获取消息失败", Toast.LENGTH_LONG).show();
                return;
            } else {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));

                    if (handleLiveDateTag(obj)) {
                        return;
                    }

                    if (Utils.shouldPostPushEvent()) {
                        EventBus.getDefault().postSticky(new PushNewsEvent(obj));
                    }

                } catch (JSONException e) {
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // The payload decides which screen opens; a missing payload only shows a toast.
            if (bundle.getString("cn.jpush.android.EXTRA") == null) {
                Toast.makeText(context, "获取消息失败", Toast.LENGTH_LONG).show();
                return;
            } else {
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
                    startTargetActivity(context, obj);

                } catch (JSONException e) {
                }
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("NN", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("NN", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

        } else {
            Log.d("NN", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * Maps classify to a screen: zb to LiveActivity, zt to NewsZTWebActivity, zy to
     * NewsZTActivity, hotnewszy to NewsZTScrollActivity, duiba to EventActivity, and anything else
     * to NewsZwDetailsActivity. All five fields are read up front, so a missing field throws even
     * when the chosen screen does not use it.
     */
    private void startTargetActivity(Context context, JSONObject obj) throws JSONException {
        String classify = obj.getString("classify");
        String id = obj.getString("id");
        String title = obj.getString("subtitle");
        String isLinked = obj.getString("isLink");
        String activityUrl = obj.getString("activityUrl");

        Intent intent = null;

        boolean isOpenMainHomePage = DeviceInfoUtil.isMainPageOpen(context);

        if ("zb".equals(classify)) {
            intent = new Intent(context, LiveActivity.class);
            intent.putExtra("classify", classify);
            intent.putExtra("id", id);
            intent.putExtra("title", title);

        } else if ("zt".equals(classify)) {
            // A zt payload with an empty isLink opens nothing at all.
            if (TextUtils.isEmpty(isLinked)) {
                return;
            }
            intent = new Intent(context, NewsZTWebActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("isLinked", isLinked);
            intent.putExtra("title", title);

        } else if ("zy".equals(classify)) {
            intent = new Intent(context, NewsZTActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);

        } else if ("hotnewszy".equals(classify)) {
            intent = new Intent(context, NewsZTScrollActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);

        } else if ("duiba".equals(classify)) {
            intent = new Intent(context, EventActivity.class);
            // The activity URL is passed under the key isLinked, not activityUrl.
            intent.putExtra("isLinked", activityUrl);

        } else {
            intent = new Intent(context, NewsZwDetailsActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("classify", classify);
            intent.putExtra("title", title);
        }

        // NEW_TASK is required because a receiver's context is not an activity. When the main page
        // is not open or no activity is tracked, SplashActivity is launched first with the target
        // stacked on top of it, so the app starts up behind the opened screen.
        if (isOpenMainHomePage && !AppManager.getInstance().getActivityStack().empty()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivities(new Intent[]{new Intent(context, SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), intent});
        }
    }

    /**
     * 处理直播预约状态
     */
    private boolean handleLiveDateTag(JSONObject obj) throws JSONException {

        // A missing tag throws, and both callers catch it and stop, so a tagless payload is
        // neither posted nor shown.
        String message = obj.getString("tag");
        if ("live_date".equals(message)) {

            String id = obj.getString("id");
            String date = obj.getString("date");

            ZbPreviewManager manager = ZbPreviewManager.getInstance();
            LiveListEntity live = manager.findByKey(id);

            // An id with no stored reservation is still consumed, since true is returned either
            // way.
            if (live != null) {
                // 如果已预约 先取消原闹钟
                 AlarmUtil.cancelAlarm(live, Integer.parseInt(live.hashCode));

                live.setPubtime(date);
                // 更新数据库版日期
                manager.update(live);

                // Delay from now to the new start; for a date 20 minutes ahead this is 1,200,000
                // ms, and subtracting 300,000 ms sets the alarm 15 minutes from now.
                long futureTime = TimeUtil.toMillis(date) - System.currentTimeMillis();
                // 设置闹钟提前5分钟提醒
                AlarmUtil.setAlarm(live, Integer.parseInt(live.hashCode), futureTime - 5 * 60 * 1000);
            }
            return true;
        }
        return false;
    }
}
