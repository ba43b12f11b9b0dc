/*
 * Drives the app's push handling under Robolectric by sending JPush broadcasts to the app's own
 * package, draining the main looper, and then checking the posted notifications, started
 * activities, scheduled alarms and saved preferences. Before each test, setUp starts the test
 * server, resets the database and empties the AppManager activity stack, so every test begins with
 * no open screens and no saved bookings. The helpers push and answer build the two kinds of
 * incoming broadcast, while posted and answeredSequences read back what the app produced. The
 * tag-result checks rely on the shadow application's broadcast history, which records the test's
 * own answers and every later reply alike.
 */
package com.calbedor.bj.zxs.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.api.entity.LiveListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.SplashActivity;
import com.calbedor.bj.zxs.activity.WebToAppActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.db.StorageTestSupport;
import com.calbedor.bj.zxs.detail.DetailTestSupport;
import com.calbedor.bj.zxs.db.ZbPreviewManager;
import com.calbedor.bj.zxs.utils.AlarmUtil;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.cns.mc.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Pushes (L43), tag results (L44) and the live-start alarm (L45): broadcasts sent on this machine
 * reach the receivers the manifest declares; the jpush stand-in keeps the device's tags and answers
 * each tag request.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Resetting the database keeps a live booked by one test from changing the alarms or
        // bookings that the next test counts.
        StorageTestSupport.restartDatabase();
        // An empty stack makes the app count as not open, so an opened push starts SplashActivity
        // as well as its target, which openedPushGoesToTheScreenOfItsClassify expects until it
        // calls launchApp.
        AppManager.getInstance().getActivityStack().clear();
    }

    private void push(String action, String extra) {
        // setPackage limits delivery to this app's receivers, and the JSON payload travels under
        // JPush's EXTRA_EXTRA key, the same way for every action the tests send.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling runs the receivers and anything they post to the main looper, so the assertions
        // that follow see the result; work moved to other threads still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(String classify, String id, String channel, String image, String isLink, String activityUrl) {
        // The title and text are fixed, so tests only vary the routing fields; for example,
        // message("zw", "10001", "hotnews", "", "", "") gives an empty image, isLink and
        // activityUrl, and an empty tag.
        return "{\"tag\":\"\",\"classify\":\"" + classify + "\",\"id\":\"" + id + "\",\"subtitle\":\"推送标题\",\"alert\":\"推送内容\",\"image\":\""
                + image + "\",\"activityUrl\":\"" + activityUrl + "\",\"isLink\":\"" + isLink + "\",\"channel\":\"" + channel + "\"}";
    }

    private List<Notification> posted(boolean summaries) {
        List<Notification> found = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // The filter keeps a notification only when its group-summary bit matches the
            // argument, so posted(true) gives the group summaries and posted(false) gives the
            // single pushes.
            if (((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) == summaries) {
                found.add(notification);
            }
        }
        return found;
    }

    private void answer(int sequence, int errorCode, Set<String> tags) throws Exception {
        // getDeclaredConstructor plus setAccessible lets the test build a JPushMessage with a
        // chosen sequence, error code and tag set, which is then delivered the way a tag-operation
        // result would be.
        java.lang.reflect.Constructor<JPushMessage> made = JPushMessage.class.getDeclaredConstructor(int.class, int.class, Set.class);
        made.setAccessible(true);
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_PUSH_MESSAGE, made.newInstance(sequence, errorCode, tags)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every ACTION_RECEIVE_MESSAGE broadcast in the history counts, the test's own included and in
     * send order, so callers record the size first and take a sublist afterwards.
     */
    private List<Integer> answeredSequences() {
        List<Integer> sequences = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (JPushMessageReceiver.ACTION_RECEIVE_MESSAGE.equals(sent.getAction())) {
                sequences.add(((JPushMessage) sent.getSerializableExtra(JPushMessageReceiver.EXTRA_PUSH_MESSAGE)).getSequence());
            }
        }
        return sequences;
    }

    @Test
    public void customMessageShowsANotificationThatOpensTheNews() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, message("zw", "10001", "hotnews", "", "", ""));
        // The notification is read straight away because, with no image, nothing has to load
        // first.
        Notification shown = posted(false).get(0);
        assertEquals("hotnews", shown.getChannelId());
        assertNotNull("the channel exists", notifications.getNotificationChannel("hotnews"));
        assertEquals("推送标题", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("推送内容", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A non-default channel groups its pushes, so one summary sits beside the single
        // notification.
        assertEquals(1, posted(true).size());
        // getSavedIntent unwraps the PendingIntent, which shows that a tap goes through
        // WebToAppActivity carrying the id and classify.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WebToAppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10001", open.getStringExtra("id"));
        assertEquals("zw", open.getStringExtra("classify"));
    }

    @Test
    public void messageWithAPictureIsShownOnceThePictureHasLoadedAndDefaultChannelIsNotGrouped() throws Exception {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, message("zb", "50001", "default", "http://img.news.example/news/10001.png", "", ""));
        // The notification appears only after the image has loaded off the main thread, so the
        // test polls for up to 10 000 ms instead of idling once.
        assertTrue(AppTestSupport.waitFor(() -> !posted(false).isEmpty(), 10_000));
        Notification shown = posted(false).get(0);
        // The "default" channel name is posted on the "JPush" channel, with no group and no
        // summary.
        assertEquals("JPush", shown.getChannelId());
        assertNull(shown.getGroup());
        assertNotNull(shown.getLargeIcon());
        assertTrue(posted(true).isEmpty());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"classify\":\"zw\"}");
        // The payload carries only classify, and the count staying at 1 shows that no second
        // notification was posted.
        assertEquals("a message without its keys shows nothing", 1, posted(false).size());
    }

    @Test
    public void openedPushGoesToTheScreenOfItsClassify() throws Exception {
        // Each row holds classify, isLink, activityUrl and the expected activity class.
        String[][] routes = {
                {"zb", "", "", LiveActivity.class.getName()},
                {"zt", "http://www.news-site.example/m/zt100.html", "", NewsZTWebActivity.class.getName()},
                {"zy", "", "", NewsZTActivity.class.getName()},
                {"hotnewszy", "", "", NewsZTScrollActivity.class.getName()},
                {"duiba", "", "http://www.newsapp.example/duiba", EventActivity.class.getName()},
                {"zw", "", "", NewsZwDetailsActivity.class.getName()}};
        for (String[] route : routes) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, message(route[0], "10001", "", "", route[1], route[2]));
            Intent first = shadowOf(app).getNextStartedActivity();
            Intent second = shadowOf(app).getNextStartedActivity();
            // Because the app is not open, two activities start in either order, and the target is
            // whichever one is not SplashActivity.
            Intent target = SplashActivity.class.getName().equals(first.getComponent().getClassName()) ? second : first;
            assertEquals("the app starts under it when it was not open", SplashActivity.class.getName(),
                    (target == first ? second : first).getComponent().getClassName());
            assertEquals(route[0], route[3], target.getComponent().getClassName());
            String link = route[1] + route[2];
            // link joins isLink and activityUrl, at most one of which is set. When both are empty,
            // as for "zb", the target must carry id "10001"; for "zt" the link is isLink and for
            // "duiba" it is activityUrl, both checked in the isLinked extra.
            assertEquals(route[0], link.isEmpty() ? "10001" : link, link.isEmpty() ? target.getStringExtra("id") : target.getStringExtra("isLinked"));
        }
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("zt", "10001", "", "", "", ""));
        // Both intents from the loop's last pass were already taken, so null here means this push
        // started nothing.
        assertNull("a topic push without its link opens nothing", shadowOf(app).getNextStartedActivity());

        AppTestSupport.launchApp();
        // Now that launchApp has made the app open, exactly one intent is expected: LiveActivity,
        // without the splash screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("zb", "50001", "", "", "", ""));
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("50001", direct.getStringExtra("id"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** On an article, the push banner opens the push on a tap but not on a downward drag. */
    @Test
    public void pushBannerOpensOnATapNotOnADrag() throws Exception {
        Activity article = DetailTestSupport.open(NewsZwDetailsActivity.class, "id", "10001", "classify", "zw");
        // With the article in front, a received message is expected to show the in-app banner
        // push_news_rl.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, message("zb", "50001", "hotnews", "", "", ""));
        View banner = article.findViewById(R.id.push_news_rl);
        assertTrue(banner.isShown());
        // Clearing here drops the activity starts that opening the article queued, so the next
        // lookups see only what the banner does.
        shadowOf(app).clearNextStartedActivities();
        // A down at y=10 and an up at y=40 is a 30-pixel downward drag.
        touch(banner, 10, 40);
        assertNull("a drag opens nothing", shadowOf(app).getNextStartedActivity());
        // Down and up at the same y form a tap, which opens the "zb" push's LiveActivity.
        touch(banner, 10, 10);
        assertEquals(LiveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The down event and the up event 100 ms later go straight to the view at x=20, so only the
     * vertical movement differs between a tap and a drag.
     */
    private static void touch(View view, float downY, float upY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, downY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, upY, 0));
    }

    @Test
    public void liveDateMessageMovesTheReminderOfABookedLiveOnly() {
        LiveListEntity live = new LiveListEntity();
        live.id = "50003";
        live.title = "预告：非遗手艺现场展示";
        live.pubtime = "2030-06-15 14:00:00";
        live.hashCode = "123";
        ZbPreviewManager.getInstance().save(live);
        // The reminder is set 300 000 ms (five minutes) before pubtime, expressed as a delay from
        // now.
        AlarmUtil.setAlarm(live, 123, TimeUtil.toMillis(live.pubtime) - 300_000 - System.currentTimeMillis());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        for (String date : new String[]{"2030-06-16 09:00:00", "2030-06-17 10:00:00"}) {
            // Each live_date message for the booked id moves its start, and the test repeats this
            // so a second move is shown to replace the alarm rather than add one.
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"tag\":\"live_date\",\"id\":\"50003\",\"date\":\"" + date + "\"}");
            assertEquals(1, alarms.getScheduledAlarms().size());
            // The new trigger is the new date minus five minutes, allowing 1 000 ms for clock
            // drift between the scheduling and this check.
            assertEquals(TimeUtil.toMillis(date) - 300_000, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1_000);
            assertEquals("the booking keeps the new start", date, ZbPreviewManager.getInstance().findByKey("50003").pubtime);
        }
        // An id that was never booked is sent through the notification-received action, and must
        // change neither the alarms nor the bookings.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"tag\":\"live_date\",\"id\":\"50004\",\"date\":\"2030-06-18 10:00:00\"}");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertNull(ZbPreviewManager.getInstance().findByKey("50004"));
        assertTrue("no notification for a live_date message", posted(false).isEmpty());
    }


    @Test
    public void tagResultsSaveAllTagsOnSuccessAndAFailedDefaultTagRequestIsCleanedOnceThenAdded() throws Exception {
        // A timed-out result for sequence 105 leaves the saved tag list empty.
        answer(105, JPushInterface.ERROR_CODE_TIMEOUT, null);
        assertTrue(SPUtil.getStringList(app, "all_jpush_tags").isEmpty());
        answer(105, 0, new HashSet<>(Arrays.asList("beijing", "shanghai")));
        // The lists are compared as sets because the order of the saved tags is not checked.
        assertEquals(new HashSet<>(Arrays.asList("beijing", "shanghai")), new HashSet<>(SPUtil.getStringList(app, "all_jpush_tags")));

        int before = answeredSequences().size();
        answer(1001, JPushInterface.ERROR_CODE_TIMEOUT, null);
        // Advancing the looper 10 seconds lets delayed follow-up requests and their replies run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<Integer> asked = answeredSequences().subList(before, answeredSequences().size());
        // Each request the app sends comes back as a broadcast as well, which is why the app's
        // follow-ups appear in the same list as the test's own 1001.
        assertEquals("the failure, the clean, then the three tags added after each", Arrays.asList(1001, 1001, 1000, 1000), asked);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the reply to the add, which succeeds with the three default tags.
        JPushMessage added = (JPushMessage) sent.get(sent.size() - 1).getSerializableExtra(JPushMessageReceiver.EXTRA_PUSH_MESSAGE);
        assertEquals(0, added.getErrorCode());
        assertEquals(new HashSet<>(Arrays.asList("image_notification", "live_date", "duiba")), added.getTags());
    }
}
