/*
 * Exercises the live screens, each opened directly through DetailTestSupport.open with intent
 * extras. They cover a live reached from its channel list, paging through the chat room's
 * comments, an emoji tag in a comment, booking a coming live from the preview list and from its
 * own page, and the message video screen. postComments sends comments through the Cyan SDK and
 * waits for each post, so they exist before the live screen loads its chat room. Booking checks
 * read the stored record from ZbPreviewManager together with the alarm and notification shadows
 * Robolectric provides.
 */
package com.calbedor.bj.zxs.live;

import static com.calbedor.bj.zxs.detail.DetailTestSupport.WAIT;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.find;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.open;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.shows;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.started;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.tap;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.api.entity.ChatRoomListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.LiveChannelListActivity;
import com.calbedor.bj.zxs.activity.LivePreviewListActivity;
import com.calbedor.bj.zxs.activity.ZBJListVideoActivity;
import com.calbedor.bj.zxs.db.ZbPreviewManager;
import com.calbedor.bj.zxs.fragment.ChatRoomFragment;
import com.calbedor.bj.zxs.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * F29 and issue 13's live part: a live opened from its channel (host messages, comments through
 * the comment stand-in, related lives), comment paging, a coming live's reminder (set, cancel, the
 * alarm's notification) and the message video screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {

    /** The chat room tab's list. */
    private static RecyclerView chatList(LiveActivity live) {
        // The chat room is one of the activity's fragments; the first ChatRoomFragment found
        // supplies the list.
        for (android.support.v4.app.Fragment fragment : live.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatRoomFragment) {
                return fragment.getView().findViewById(com.cns.mc.international.R.id.recyclerView);
            }
        }
        // Fails the test when no chat room fragment is attached.
        throw new AssertionError("no chat room");
    }

    private static String comment(RecyclerView chat, int index) {
        // Reads the content of the comment at that data index, where 0 is the top row.
        return ((ChatRoomListEntity) ((BaseQuickAdapter<?, ?>) chat.getAdapter()).getData().get(index)).getContent();
    }

    @Test
    public void aLiveFromItsChannelShowsMessagesCommentsAndRelatedLives() throws Exception {
        LiveChannelListActivity channel = open(LiveChannelListActivity.class, "channel", "zb_xw", "title", "新闻直播");
        assertTrue(shows(channel, "直播：城市防汛应急演练"));
        View row = find(channel.getWindow().getDecorView(), "直播：城市防汛应急演练");
        // Walks up from the title's text view to the list's direct child, so the click lands on
        // the row itself.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = started(LiveActivity.class);
        assertEquals("50001", intent.getStringExtra("id"));

        LiveActivity live = open(intent, LiveActivity.class);
        assertTrue(shows(live, "救援人员演示被困车辆人员转移。"));
        assertTrue(shows(live, "直播很清楚，学到了自救知识。"));
        assertEquals("直播很清楚，学到了自救知识。", comment(chatList(live), 0));
        assertTrue(shows(live, "相关直播"));
        // Opens the related-lives tab by its label.
        tap(live.getWindow().getDecorView(), "相关直播");
        // the lives of the same channel; one opens its own page
        assertTrue(shows(live, "预告：端午龙舟赛"));
        tap(live.getWindow().getDecorView(), "预告：端午龙舟赛");
        // The related live 50004 opens its own live page.
        assertEquals("50004", started(LiveActivity.class).getStringExtra("id"));

        live.onBackPressed();
        // Back on a live page finishes the activity.
        assertTrue(live.isFinishing());
    }

    @Test
    public void theChatRoomPagesThroughAllComments() throws Exception {
        AppTestSupport.startServer();
        // 35 comments posted to the live's topic, as the comment box posts them
        String[] texts = new String[35];
        // Texts 评论1 to 评论35, posted in that order.
        for (int i = 0; i < 35; i++) {
            texts[i] = "评论" + (i + 1);
        }
        postComments("zb_50002", texts);

        LiveActivity live = open(LiveActivity.class, "id", "50002", "title", "直播：城市篮球联赛决赛");
        assertTrue(shows(live, "评论35"));
        RecyclerView list = chatList(live);
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page arrives asynchronously; at least 20 rows must show before scrolling to
        // the end.
        assertTrue(AppTestSupport.waitFor(() -> comments.getData().size() >= 20, WAIT));
        list.scrollToPosition(comments.getItemCount() - 1);
        // Scrolling to the last row loads the rest, and all 35 must arrive.
        assertTrue(AppTestSupport.waitFor(() -> comments.getData().size() == 35, WAIT));
        for (int i = 0; i < 35; i++) {
            // Newest first: index 0 holds 评论35 and index 34 holds 评论1, the first one posted.
            assertEquals("评论" + (35 - i), comment(list, i));
        }

        // after a pull-to-refresh, loading more brings page 2 again
        list.scrollToPosition(0);
        ((SmartRefreshLayout) list.getParent()).i();
        // The assertions expect the list to fall back to 30 rows, so the remaining 5 can only
        // return through a fresh load of page 2.
        assertTrue(AppTestSupport.waitFor(() -> comments.getData().size() == 30, WAIT));
        list.scrollToPosition(comments.getItemCount() - 1);
        assertTrue(AppTestSupport.waitFor(() -> comments.getData().size() == 35, WAIT));
        // The last row is again the oldest comment, so page 2 was fetched after the refresh rather
        // than skipped.
        assertEquals("评论1", comment(list, 34));
    }

    @Test
    public void anEmojiTagInACommentShowsAsItsCharacter() throws Exception {
        AppTestSupport.startServer();
        // The comment text carries an emoji tag that the chat room must render as a single
        // character.
        postComments("zb_50006", "价格[emoji:0024]");

        LiveActivity live = open(LiveActivity.class, "id", "50006", "title", "回顾：乒乓球公开赛决赛", "live_status", "hg");
        // The tag must be replaced in the shown text by the character the expected text has in its
        // place.
        assertTrue(shows(live, "价格$"));
    }

    @Test
    public void aComingLiveIsBookedFromTheListAndItsAlarmNotifiesAndOpensTheLive() throws Exception {
        // Opens the preview list with status yg, as the marquee does.
        LivePreviewListActivity coming = open(LivePreviewListActivity.class, "channel", "", "status", "yg", "title", "直播预告");
        assertTrue(shows(coming, "预告：非遗手艺现场展示"));
        View row = find(coming.getWindow().getDecorView(), "预告：非遗手艺现场展示");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Before booking, the row's button reads 预约.
        assertEquals("预约", String.valueOf(((android.widget.TextView) row.findViewById(R.id.tv_reservation)).getText()));
        row.findViewById(R.id.tv_reservation).performClick();
        assertTrue(toasted("✓ 预约成功，开播前会提醒您"));
        // The booking is stored under the live's id.
        assertNotNull(ZbPreviewManager.getInstance().findByKey("50003"));

        AlarmManager alarms = (AlarmManager) coming.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm also removes the alarm from the shadow's queue, which this test
        // does not read again.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        String pubtime = ZbPreviewManager.getInstance().findByKey("50003").pubtime;
        // The alarm must be set 5 minutes, that is 300,000 ms, before the stored publication time,
        // within 2,000 ms.
        assertEquals(TimeUtil.toMillis(pubtime) - 5 * 60 * 1000, alarm.triggerAtTime, 2_000);

        // the alarm rings: the receiver posts the notification and forgets the booking
        alarm.operation.send();
        // The condition never returns a value, so this only runs queued work for 300 ms while the
        // receiver handles the broadcast.
        AppTestSupport.runUntil(() -> null, 300);
        NotificationManager notifications = (NotificationManager) coming.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification is posted for the booked live.
        assertEquals(1, posted.size());
        assertEquals("你关注的【预告：非遗手艺现场展示】5分钟后即将开播，快来围观！",
                String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The booking is removed once the notification has been posted.
        assertNull(ZbPreviewManager.getInstance().findByKey("50003"));
        // The notification's content intent must open the live page of the booked id.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(LiveActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("50003", opens.getStringExtra("id"));
    }

    @Test
    public void aComingLivesPageBooksAndCancelsAndAsksForNotificationsWhenOff() throws Exception {
        LiveActivity live = open(LiveActivity.class, "id", "50003", "title", "预告：非遗手艺现场展示", "live_status", "yg");
        assertTrue(shows(live, "非遗传承人将现场展示剪纸、泥塑等手艺。"));
        View decor = live.getWindow().getDecorView();
        AlarmManager alarms = (AlarmManager) live.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) live.getSystemService(Context.NOTIFICATION_SERVICE);

        // With notifications off, booking must show a dialog instead of booking.
        shadowOf(notifications).setNotificationsEnabled(false);
        tap(decor, "预约");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither a booking nor an alarm is made while that dialog shows.
        assertNull(ZbPreviewManager.getInstance().findByKey("50003"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(notifications).setNotificationsEnabled(true);
        tap(decor, "预约");
        assertTrue(shows(decor, "取消预约"));
        assertNotNull(ZbPreviewManager.getInstance().findByKey("50003"));
        // peekNextScheduledAlarm leaves the alarm queued, so the cancel check below can see
        // whether the app removed it.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        tap(decor, "取消预约");
        assertTrue(toasted("已取消预约"));
        // After cancelling, the button reads 预约 again.
        assertTrue(shows(decor, "预约"));
        assertNull(ZbPreviewManager.getInstance().findByKey("50003"));
        // Cancelling removes both the stored booking and the scheduled alarm.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void aMessagesVideoPlaysWithADownloadAndAPictureOnlyMessageShowsThePicture() throws Exception {
        ZBJListVideoActivity video = open(ZBJListVideoActivity.class,
                "videoUrl", "http://video.news.example/50001-1.mp4", "bigPic", "http://img.example/live/50001.png");
        // With a video URL, the player and its download button show and the big picture stays
        // hidden.
        assertTrue(video.findViewById(R.id.zbj_video_player).isShown());
        assertTrue(video.findViewById(R.id.tv_video_download).isShown());
        assertFalse(video.findViewById(R.id.iv_big_pic).isShown());

        // With only a picture URL there is no player or download button, and the picture must load
        // into the image view.
        ZBJListVideoActivity picture = open(ZBJListVideoActivity.class, "bigPic", "http://img.example/live/50001.png");
        assertFalse(picture.findViewById(R.id.zbj_video_player).isShown());
        assertFalse(picture.findViewById(R.id.tv_video_download).isShown());
        assertTrue(AppTestSupport.waitFor(() -> ((android.widget.ImageView) picture.findViewById(R.id.iv_big_pic)).getDrawable() != null, WAIT));
    }

    /** Posts the texts one after another to the topic of {@code sourceId}, as the comment box posts them. */
    private static void postComments(String sourceId, String... texts) throws InterruptedException {
        CyanSdk cyan = CyanSdk.getInstance(RuntimeEnvironment.getApplication());
        // The callback writes the topic id into a one-element array, since the listener can only
        // assign through an effectively final reference.
        long[] topic = new long[1];
        // Loads the comment topic for the source id, for example zb_50002 for live 50002.
        cyan.loadTopic(sourceId, "", "", null, 0, 0, null, null, 0, 0, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp response) {
                topic[0] = response.topic_id;
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // A failed request fails the test with the SDK's error message.
                throw new AssertionError(e.error_msg);
            }
        });
        // The topic id arrives asynchronously; while it is still 0 this keeps waiting, up to WAIT.
        assertTrue(AppTestSupport.waitFor(() -> topic[0] != 0, WAIT));
        AtomicInteger posted = new AtomicInteger();
        for (int i = 0; i < texts.length; i++) {
            // Each comment is submitted and awaited before the next, so the server receives them
            // in array order.
            cyan.submitComment(topic[0], texts[i], new CyanRequestListener<SubmitResp>() {
                @Override
                public void onRequestSucceeded(SubmitResp response) {
                    posted.incrementAndGet();
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    // A failed post fails the test with the SDK's error message.
                    throw new AssertionError(e.error_msg);
                }
            });
            // After the i-th post the counter must reach i + 1, e.g. 3 after the third text.
            int expected = i + 1;
            assertTrue(AppTestSupport.waitFor(() -> posted.get() == expected, WAIT));
        }
    }
}
