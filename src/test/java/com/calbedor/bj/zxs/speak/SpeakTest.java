/*
 * Exercises reading news aloud through the TextSpeechManager singleton. Tests start a list,
 * advance the main looper's clock so speech progresses, and then check the current id, state and
 * progress, along with the fetch-more results the manager reports to observers. Each test
 * registers the observer in setUp; tearDown removes it, stops playback and drains the looper so
 * the shared singleton starts the next test idle. Other tests follow the reading into the home
 * screen's bottom bar, SpeakControlActivity and the NotificationPlayer service, whose broadcast
 * actions drive it.
 */
package com.calbedor.bj.zxs.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.api.entity.SpeakContentEntity;
import com.api.entity.SpeakGetMoreListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.SpeakControlActivity;
import com.calbedor.bj.zxs.presenter.NotificationPlayer;
import com.calbedor.bj.zxs.presenter.TextSpeechManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;

/**
 * Reading news aloud (J38) and its notification (J39): TextSpeechManager with the iflytek
 * stand-in, which reads 5 characters a second on the main looper, so time is let pass on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakTest {

    /**
     * Points at the shared singleton; it is reassigned in every setUp, so state left by one test
     * is carried over unless tearDown stops it.
     */
    private static TextSpeechManager SPEAK;
    private Application app;
    /** The results of fetching more that the manager reported (0 added, 1 no more, 2 failed). */
    private final List<Integer> fetched = new ArrayList<>();
    /**
     * Records only SpeakGetMoreListEntity notifications and ignores every other kind the manager
     * sends its observers.
     */
    private final Observer fetchObserver = (o, arg) -> {
        if (arg instanceof SpeakGetMoreListEntity) {
            fetched.add(((SpeakGetMoreListEntity) arg).getRequestSuccess());
        }
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        SPEAK = TextSpeechManager.INSTANCE;
        SPEAK.addObserver(fetchObserver);
    }

    @After
    public void tearDown() {
        SPEAK.deleteObserver(fetchObserver);
        // Playback is stopped and the looper drained so no queued speech callback reaches the next
        // test.
        SPEAK.stopPlayback();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NewsListEntity news(String id, String title, String content) {
        NewsListEntity news = new NewsListEntity();
        news.setId(id);
        news.setTitle(title);
        news.setContent(content);
        return news;
    }

    /** Lets up to {@code seconds} of speech pass, one second at a time, until the item being read is {@code id}. */
    private static boolean readUntil(String id, int seconds) {
        // Each pass advances the clock by one second and stops early once the id matches. At five
        // characters a second, a 20-character item finishes in about four passes.
        for (int i = 0; i < seconds && !id.equals(SPEAK.getCurrentId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return id.equals(SPEAK.getCurrentId());
    }

    /** Waits for the answer to the fetch of more items that reading has started. */
    private int awaitFetched(int count) throws InterruptedException {
        // Polls for up to 10 s until count results exist, then returns the count-th one (1-based),
        // so awaitFetched(2) returns the second report.
        assertTrue(AppTestSupport.waitFor(() -> fetched.size() >= count, 10_000));
        return fetched.get(count - 1);
    }

    private static String title(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listReadFromItsSpeakButtonGoesItemAfterItemWithBarAndPlayerFollowing() throws Exception {
        Activity home = AppTestSupport.launchApp().get();
        // The home list can take long to load from the server, hence the 60 s limit.
        RecyclerView list = AppTestSupport.runUntil(() -> AppTestSupport.shownList(home.getWindow().getDecorView()), 60_000);
        View row = null;
        // Picks the first laid-out row whose speak button is visible; the loop ends as soon as row
        // is set.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View button = list.getChildAt(i).findViewById(R.id.iv_logo_speak);
            row = button != null && button.isShown() ? list.getChildAt(i) : null;
        }
        // The RecyclerView position counts adapter header views, so the header count is subtracted
        // to get the data index of the tapped item.
        NewsListEntity tapped = (NewsListEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter())
                .getItem(list.getChildAdapterPosition(row) - ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
        row.findViewById(R.id.iv_logo_speak).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(tapped.getId(), SPEAK.getCurrentId());
        assertEquals(TextSpeechManager.STATE_PLAYING, SPEAK.getState());
        View bar = home.findViewById(R.id.bottom_container);
        assertEquals(tapped.getTitle(), title(bar, R.id.tv_speak_title));
        // Starting to read must also start the NotificationPlayer service.
        assertEquals(NotificationPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SpeakContentEntity second = SPEAK.getSpeakList().get(1);
        assertTrue("the next item is read once the first is done", readUntil(second.getId(), 60));
        assertEquals(second.getTitle(), title(bar, R.id.tv_speak_title));

        ((ViewGroup) bar).getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SpeakControlActivity.class.getName(), open.getComponent().getClassName());
        Activity player = AppTestSupport.launch(open).get();
        assertEquals(second.getTitle(), title(player.getWindow().getDecorView(), R.id.tv_speak_title));
        // The player's next button must advance the shared reading, so the player and the bottom
        // bar both show the third item.
        player.findViewById(R.id.iv_speak_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpeakContentEntity third = SPEAK.getSpeakList().get(2);
        assertEquals(third.getId(), SPEAK.getCurrentId());
        assertEquals(third.getTitle(), title(player.getWindow().getDecorView(), R.id.tv_speak_title));
        assertEquals(third.getTitle(), title(bar, R.id.tv_speak_title));
    }

    @Test
    public void notificationFollowsTheReadingAndItsButtonsDriveIt() throws Exception {
        // The first item has 20 characters (about 4 s of reading) and the second has 5. With 99 as
        // the second argument, the first fetch reports 1, meaning no more.
        SPEAK.startListPlayback(Arrays.asList(news("n1", "第一条", "一二三四五六七八九十一二三四五六七八九十"), news("n2", "第二条", "一二三四五")),
                99, "", "", "", "", 0);
        assertEquals(1, awaitFetched(1));
        Intent start = shadowOf(app).getNextStartedService();
        // The service is built from the intent the manager started, so its notification reflects
        // the current reading.
        ServiceController<NotificationPlayer> service = Robolectric.buildService(NotificationPlayer.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("channel_speak", shown.getChannelId());
        // The big content view is inflated into a throwaway FrameLayout so its title text can be
        // read.
        assertEquals("第一条", title(shown.bigContentView.apply(app, new FrameLayout(app)), R.id.tvTitle));

        app.sendBroadcast(new Intent("com.cns.mc.activity.click_next"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n2", SPEAK.getCurrentId());
        shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("第二条", title(shown.bigContentView.apply(app, new FrameLayout(app)), R.id.tvTitle));

        // Both actions are handled in order before the idle: going back returns to n1, and the
        // start action leaves it paused.
        app.sendBroadcast(new Intent("com.cns.mc.activity.click_last"));
        app.sendBroadcast(new Intent("com.cns.mc.activity.click_start"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n1", SPEAK.getCurrentId());
        assertEquals(TextSpeechManager.STATE_PAUSED, SPEAK.getState());
        assertEquals("back at the second-to-last item more is asked for again", 1, awaitFetched(2));

        app.sendBroadcast(new Intent("com.cns.mc.activity.click_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextSpeechManager.STATE_STOPPED, SPEAK.getState());
        // Close must stop the reading, stop the service itself and leave no notification.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue("no notification stays after close", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void listSkipsEmptyAndRepeatedItemsAndStopsAtItsEnds() throws Exception {
        // Item b has empty content and the later a repeats an id, so only a and c remain in the
        // list.
        SPEAK.startListPlayback(Arrays.asList(news("a", "甲", "一二三四五六七八九十"), news("b", "乙", ""), news("a", "甲", "一二三"),
                news("c", "丙", "一二三四")), 99, "", "", "", "", 0);
        assertEquals(1, awaitFetched(1));
        List<String> ids = new ArrayList<>();
        for (SpeakContentEntity entity : SPEAK.getSpeakList()) {
            ids.add(entity.getId());
        }
        assertEquals(Arrays.asList("a", "c"), ids);

        // Going back from the first item stays on it and shows the was-first toast.
        SPEAK.previous();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", SPEAK.getCurrentId());
        assertEquals(app.getString(R.string.speak_was_first), ShadowToast.getTextOfLatestToast());

        assertTrue(readUntil("c", 10));
        // Item c has 4 characters, under a second of reading, so five more seconds bring it to
        // completed with nothing after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("c", SPEAK.getCurrentId());
        assertEquals(TextSpeechManager.STATE_COMPLETED, SPEAK.getState());
        assertFalse(SPEAK.hasNext());

        // Resuming a completed item restarts it from progress 0, and it completes again.
        SPEAK.resumePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextSpeechManager.STATE_PLAYING, SPEAK.getState());
        assertEquals(0, SPEAK.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(TextSpeechManager.STATE_COMPLETED, SPEAK.getState());
    }

    @Test
    public void pauseHoldsTheReadingUntilResumed() {
        // Ten characters take about 2 s, so after 0.9 s progress is above zero. While paused, 10 s
        // pass without progress changing, and after resume the remaining part ends within 3 s.
        SPEAK.startListPlayback(Arrays.asList(news("p", "暂停", "一二三四五六七八九十")), 99, "", "", "", "", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        SPEAK.pausePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        int progress = SPEAK.getProgress();
        assertTrue(progress > 0);
        assertEquals(TextSpeechManager.STATE_PAUSED, SPEAK.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(progress, SPEAK.getProgress());
        assertEquals(TextSpeechManager.STATE_PAUSED, SPEAK.getState());

        SPEAK.resumePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TextSpeechManager.STATE_PLAYING, SPEAK.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(TextSpeechManager.STATE_COMPLETED, SPEAK.getState());
    }

    @Test
    public void aStopFollowedAtOnceByANewItemLeavesTheNewOnePlayingAndStoppable() {
        SPEAK.startListPlayback(Arrays.asList(news("s1", "第一条", "一二三四五六七八九十")), 99, "", "", "", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The second list starts without letting the looper run after the stop, so a pending
        // callback from the first reading could still arrive after the new one begins.
        SPEAK.stopPlayback();
        SPEAK.startListPlayback(Arrays.asList(news("s2", "第二条", "一二三四五六七八九十")), 99, "", "", "", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s2", SPEAK.getCurrentId());
        assertEquals(TextSpeechManager.STATE_PLAYING, SPEAK.getState());
        SPEAK.stopPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the reading stops and does not run to its end", TextSpeechManager.STATE_STOPPED, SPEAK.getState());
    }

    @Test
    public void moreIsFetchedPageByPageWithoutRepeatsUntilTheServerHasNoMore() throws Exception {
        // With 1 as the second argument, the first fetch adds items (0). Playing the
        // second-to-last item asks for the next page, and the third request reports 1 because the
        // server has no third page.
        SPEAK.startListPlayback(Arrays.asList(news("10001", "多地推进老旧小区改造", "一二三"), news("10002", "第二条", "一二三")),
                1, "", "", "", "", 0);
        Activity player = AppTestSupport.launch(new Intent(app, SpeakControlActivity.class)).get();
        RecyclerView playList = (RecyclerView) player.findViewById(R.id.rv_speak_list);
        assertEquals(0, awaitFetched(1));
        SPEAK.playAt(SPEAK.getSpeakList().size() - 2);
        assertEquals(0, awaitFetched(2));
        SPEAK.playAt(SPEAK.getSpeakList().size() - 2);
        assertEquals("the server has no third page", 1, awaitFetched(3));
        List<String> ids = new ArrayList<>();
        for (SpeakContentEntity entity : SPEAK.getSpeakList()) {
            ids.add(entity.getId());
        }
        // Seventeen ids, all distinct, and the player list's adapter holds the same seventeen, so
        // the fetched pages added no repeats.
        assertEquals("every digest item once", 17, new HashSet<>(ids).size());
        assertEquals(17, ids.size());
        assertEquals(17, ((BaseQuickAdapter<?, ?>) playList.getAdapter()).getData().size());
    }

    @Test
    public void thePlayListAsksForTheNextPageAtItsEnd() throws Exception {
        // Each text is 200 characters, about 40 s of reading, so the reading stays on the first
        // item while the list view is opened.
        String text = "一二三四五六七八九十".repeat(20);
        SPEAK.startListPlayback(Arrays.asList(news("10001", "多地推进老旧小区改造", text), news("10002", "第二条", text),
                news("10003", "第三条", text)), 1, "", "", "", "", 0);
        Activity player = AppTestSupport.launch(new Intent(app, SpeakControlActivity.class)).get();
        player.findViewById(R.id.tv_speak_list).performClick();
        assertEquals(0, awaitFetched(1));
        // More than the three starting items in the play list's adapter shows that the fetched
        // page was added to the visible list.
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) player.findViewById(R.id.rv_speak_list)).getAdapter()).getData().size() > 3);
    }
}
