/*
 * Checks the live sub-channel of the video tab against the stub server's live data.
 * openLiveChannel starts the app, taps the second bottom tab and then the 直播 label, and each test
 * then waits for the NewsLiveListFragment list through SitesTestSupport. The tests cover the top
 * block and rows, paging past the first page with an enlarged copy of the data, the time shown on
 * a coming live, and binding when parts of the data are missing. What a tap opens is checked
 * through the intent the app starts, read back with AppTestSupport.nextStarted.
 */
package com.calbedor.bj.zxs.live;

import static com.calbedor.bj.zxs.sites.SitesTestSupport.WAIT;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.tap;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.waitList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.entity.LiveListEntity;
import com.api.entity.TopOfZbEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.LiveChannelListActivity;
import com.calbedor.bj.zxs.activity.LivePreviewListActivity;
import com.calbedor.bj.zxs.fragment.news.NewsLiveListFragment;
import com.calbedor.bj.zxs.sites.SitesTestSupport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * C13: the live channel (the 直播 sub-channel of the 视频 tab): the top block (carousel of lives on
 * air, live channels, the coming-lives marquee) and the list, and what a tap on each opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {

    /** Starts the app and opens the 直播 sub-channel of the 视频 tab. */
    private static Activity openLiveChannel() throws Exception {
        // The server must run before the app starts so that its first requests are answered.
        AppTestSupport.startServer();
        Activity main = AppTestSupport.launchApp().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        // The sub-channel is found by its label text.
        tap(main, "直播");
        return main;
    }

    @Test
    public void liveChannelShowsTopBlockAndListAndOpensALive() throws Exception {
        Activity main = openLiveChannel();
        RecyclerView list = waitList(main, NewsLiveListFragment.class);
        View root = SitesTestSupport.shown(main, NewsLiveListFragment.class).getView();

        List<String> texts = AppTestSupport.texts(root);
        // Using the joined texts as the message shows everything on screen when a label is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新闻直播", "体育直播", "文化直播")));
        assertTrue(texts.toString(), texts.contains("预告：非遗手艺现场展示"));
        assertTrue(root.findViewById(R.id.zb_top_pic).isShown());
        @SuppressWarnings("unchecked")
        List<LiveListEntity> lives = ((BaseQuickAdapter<LiveListEntity, ?>) list.getAdapter()).getData();
        // Six rows, the whole live data set the server holds by default.
        assertEquals(6, lives.size());

        // a live row opens the live's page with its id and status
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter's click listener is called directly at data position 0 with no row view; the
        // started intent must carry that row's id and status.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent live = AppTestSupport.nextStarted(WAIT);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(lives.get(0).getId(), live.getStringExtra("id"));
        assertEquals(lives.get(0).getStatus(), live.getStringExtra("live_status"));

        // a live channel opens its list; the marquee opens the coming lives
        GridView channels = (GridView) root.findViewById(R.id.zb_top_channel);
        // Clicks the second channel cell, at position 1; the assertions expect it to open the
        // zb_ty channel list.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        Intent channel = AppTestSupport.nextStarted(WAIT);
        assertEquals(LiveChannelListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("zb_ty", channel.getStringExtra("channel"));
        // Clicking the marquee's layout must open the coming-lives list filtered to status yg.
        root.findViewById(R.id.zb_top_yg_lay).performClick();
        Intent coming = AppTestSupport.nextStarted(WAIT);
        assertNotNull(coming);
        assertEquals(LivePreviewListActivity.class.getName(), coming.getComponent().getClassName());
        assertEquals("yg", coming.getStringExtra("status"));
    }

    @Test
    public void livesPastTheFirstPageComeInWhenTheListPages() throws Exception {
        // the server's data with 18 lives: the 6 given and two more of each under new ids
        File data = Files.createTempDirectory("lives").toFile();
        // The whole data directory is copied so every other endpoint still answers; only
        // lives.json is changed in the copy.
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(new File(data, "lives.json").toPath()), "UTF-8")).getAsJsonObject();
        JsonArray lives = json.getAsJsonArray("lives");
        // Iterating a deep copy lets new lives be appended without the loop seeing them: 6 lives,
        // each added again with the id prefixes 6 and 7, make 18, so id 50001 also appears as
        // 650001 and 750001.
        for (JsonElement live : lives.deepCopy()) {
            for (String prefix : new String[]{"6", "7"}) {
                JsonObject copy = live.getAsJsonObject().deepCopy();
                copy.addProperty("id", prefix + copy.get("id").getAsString());
                lives.add(copy);
            }
        }
        // Written back into the copy, so the server's default data stays untouched for other
        // tests.
        Files.write(new File(data, "lives.json").toPath(), json.toString().getBytes("UTF-8"));
        // The server is started the usual way first, then stopped so it restarts reading the
        // directory named by stubserver.data.
        AppTestSupport.startServer();
        StubServer.stop();
        System.setProperty("stubserver.data", data.getPath());
        try {
            StubServer.start();
            Activity main = AppTestSupport.launchApp().get();
            ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
            tap(main, "直播");
            RecyclerView list = waitList(main, NewsLiveListFragment.class);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // a page cached by an earlier visit may show first; the server's page 1 replaces it
            assertTrue(AppTestSupport.waitFor(() -> adapter.getData().size() == 15, WAIT));
            // scrolled to the end until the next page is in, as a user does
            assertTrue(AppTestSupport.waitFor(() -> {
                // Each poll scrolls to the last item so the load-more request fires; 15 plus the
                // remaining 3 gives 18.
                list.scrollToPosition(adapter.getItemCount() - 1);
                return adapter.getData().size() == 18;
            }, WAIT));
        } finally {
            // Runs even when an assertion fails, so later tests get the server back on its default
            // data with 6 lives.
            StubServer.stop();
            System.clearProperty("stubserver.data");
            StubServer.start();
        }
    }

    @Test
    public void aComingLiveShowsWhenItStarts() throws Exception {
        Activity main = openLiveChannel();
        RecyclerView list = waitList(main, NewsLiveListFragment.class);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<LiveListEntity, ?> adapter = (BaseQuickAdapter<LiveListEntity, ?>) list.getAdapter();
        int row = 0;
        // Finds the data index of live 50003; with no such id the loop runs past the end and get
        // throws.
        while (!"50003".equals(adapter.getData().get(row).getId())) {
            row++;
        }
        // Header views come before the data rows, so the adapter position is the data index plus
        // the header count.
        int position = row + adapter.getHeaderLayoutCount();
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = AppTestSupport.runUntil(() -> list.findViewHolderForAdapterPosition(position), WAIT);
        // The row's time label must show the live's publication time cut to its first 16
        // characters.
        assertEquals(adapter.getData().get(row).getPubtime().substring(0, 16),
                ((TextView) holder.itemView.findViewById(R.id.zb_time)).getText().toString());
    }

    /** A row recycled from a live to another status hides the badge; a top block without coming lives or channels binds. */
    @Test
    public void rowsAndTopBlockWithPartsMissingBind() throws Exception {
        Activity main = openLiveChannel();
        RecyclerView list = waitList(main, NewsLiveListFragment.class);
        NewsLiveListFragment fragment = SitesTestSupport.shown(main, NewsLiveListFragment.class);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<LiveListEntity, ?> adapter = (BaseQuickAdapter<LiveListEntity, ?>) list.getAdapter();
        int position = adapter.getHeaderLayoutCount();
        // The same id is bound first with status zb, then with an empty status; zb must show the
        // badge and the empty status must hide it.
        for (String status : new String[]{"zb", ""}) {
            LiveListEntity live = new LiveListEntity();
            live.id = "50001";
            live.title = "直播" + status;
            live.classify = "zbdlf";
            live.status = status;
            // set again if a late load of the list replaced it
            RecyclerView.ViewHolder holder = AppTestSupport.runUntil(() -> {
                // Identity, not equality, is compared, so any data set by the app's own late load
                // is replaced by exactly this one live.
                if (adapter.getData().size() != 1 || adapter.getData().get(0) != live) {
                    adapter.setNewData(new ArrayList<>(Collections.singletonList(live)));
                }
                return list.findViewHolderForAdapterPosition(position);
            }, WAIT);
            // The badge counts as shown only when it is VISIBLE, and must be so exactly when the
            // status is non-empty.
            assertEquals("status " + status, !status.isEmpty(), holder.itemView.findViewById(R.id.info_titleStyle).getVisibility() == View.VISIBLE);
        }

        TopOfZbEntity top = new TopOfZbEntity();
        // A top block with an empty carousel list and no live channels or coming lives set.
        top.setNewsTruns(new ArrayList<>());
        // bindTopData is private, so it is reached through reflection.
        Method bind = NewsLiveListFragment.class.getDeclaredMethod("bindTopData", TopOfZbEntity.class);
        bind.setAccessible(true);
        try {
            bind.invoke(fragment, top);
        } catch (InvocationTargetException e) {
            // Unwrapping the InvocationTargetException reports the exception thrown inside binding
            // as the cause.
            throw new AssertionError("binding threw", e.getCause());
        }
        // With no channels the channel grid is hidden rather than left empty.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.zb_top_channel).getVisibility());
    }
}
