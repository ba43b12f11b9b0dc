/*
 * Checks list caching and paging against StubServer, which each test starts before launching the
 * app; tests that stop it restart it in finally blocks so the next test finds it running. visit
 * walks the bottom tabs and their live sub-tabs in a fixed order and records each list's data-row
 * count, so comparing two visits tells whether cached rows match. The paging test drives the
 * BaseQuickAdapter footer row through its fail and end states by stopping and restarting the
 * server between scrolls.
 */
package com.calbedor.bj.zxs.video;

import static com.calbedor.bj.zxs.sites.SitesTestSupport.WAIT;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.tap;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.waitList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.fragment.YXLiveListFragmet;
import com.calbedor.bj.zxs.fragment.YXVideoListFragment;
import com.calbedor.bj.zxs.fragment.news.NewsLiveListFragment;
import com.calbedor.bj.zxs.fragment.news.NewsVideoListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The rules the video, live and media lists rest on: a first page from the server is cached, and
 * a later visit without the server shows the cached rows; paging ends on "no more data" (6),
 * while a failed page (3) leaves a retry row that asks for the same page again.
 */
@RunWith(RobolectricTestRunner.class)
public class ListCacheAndPagingTest {

    /**
     * Main activity launched fresh before each test.
     */
    private Activity main;

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startServer();
        main = AppTestSupport.launchApp().get();
    }

    /**
     * Clicks the index-th child of main_tabs; visit uses 1 for the video lists and 3 for the media
     * lists.
     */
    private static void bottomTab(Activity activity, int index) {
        ((RadioGroup) activity.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
    }

    private static int size(Activity activity, Class<? extends Fragment> type) throws InterruptedException {
        // Counts getData(), the data rows, which leaves out the adapter's footer row.
        return ((BaseQuickAdapter<?, ?>) waitList(activity, type).getAdapter()).getData().size();
    }

    /** Visits the video and media lists, each with its live sub-list, and counts their rows. */
    private static Map<String, Integer> visit(Activity activity) throws InterruptedException {
        // LinkedHashMap keeps the visiting order in the printed map when an assertion fails; map
        // equality itself ignores order.
        Map<String, Integer> sizes = new LinkedHashMap<>();
        bottomTab(activity, 1);
        sizes.put("video", size(activity, NewsVideoListFragment.class));
        // The live sub-tab is reached by its label inside the tab just opened, so the order of
        // steps matters.
        tap(activity, "直播");
        sizes.put("live", size(activity, NewsLiveListFragment.class));
        bottomTab(activity, 3);
        sizes.put("mediaVideo", size(activity, YXVideoListFragment.class));
        tap(activity, "直播");
        sizes.put("mediaLive", size(activity, YXLiveListFragmet.class));
        return sizes;
    }

    @Test
    public void withoutTheServerTheListsShowWhatTheyCached() throws Exception {
        // This online visit fills the cache that the offline visit below must reproduce.
        Map<String, Integer> online = visit(main);
        StubServer.stop();
        try {
            // A new MainActivity with the server down, so the rows can only come from the cache.
            Activity again = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
            assertEquals(online, visit(again));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void aFailedPageIsAskedAgainAndTheEndStopsPaging() throws Exception {
        bottomTab(main, 1);
        RecyclerView list = waitList(main, NewsVideoListFragment.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // a cached page shows first, without the row asking for page 2; the server's page 1 adds it
        assertTrue(AppTestSupport.waitFor(() -> adapter.getItemCount() == adapter.getData().size() + 1, WAIT));
        // Includes the footer: rows - 1 is the footer's position, and scrolling there asks for
        // page 2.
        int rows = adapter.getItemCount();
        StubServer.stop();
        try {
            // With the server down the page-2 request fails and the footer shows its fail view.
            list.scrollToPosition(rows - 1);
            assertTrue(AppTestSupport.waitFor(() -> footerShows(list, R.id.load_more_load_fail_view), WAIT));
        } finally {
            StubServer.start();
        }
        // With the server back, clicking the failed footer asks for page 2 again, which answers
        // with the end of data.
        footer(list).performClick();
        list.scrollToPosition(rows - 1);
        assertTrue(AppTestSupport.waitFor(() -> footerShows(list, R.id.load_more_load_end_view), WAIT));
        // The retried page added no rows: data still holds rows - 1 items, its size before paging.
        assertEquals(rows - 1, adapter.getData().size());
    }

    private static View footer(RecyclerView list) {
        // Null when the last position has no laid-out holder, for example when it is scrolled out
        // of view.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? null : holder.itemView;
    }

    private static boolean footerShows(RecyclerView list, int id) {
        View footer = footer(list);
        // Both null checks cover a footer not yet bound or lacking the view for that state.
        return footer != null && footer.findViewById(id) != null && footer.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
