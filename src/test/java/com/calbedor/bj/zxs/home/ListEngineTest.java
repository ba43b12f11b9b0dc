/*
 * Drives the headline channel's list through pull-to-refresh, load-more, the cached first page and
 * the floating entrance, and compares it with the stub server's pages read directly through
 * serverTitles. Some tests stop StubServer to simulate a lost connection. restore() restarts the
 * server after each test and resets AppConstant.floatingClosed, a static that would otherwise
 * carry a closed entrance into the next test. Outcomes are read from the page's xw_refesh hint
 * text and from the texts the list shows.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.channelList;
import static com.calbedor.bj.zxs.home.HomeTestSupport.items;
import static com.calbedor.bj.zxs.home.HomeTestSupport.news;
import static com.calbedor.bj.zxs.home.HomeTestSupport.pull;
import static com.calbedor.bj.zxs.home.HomeTestSupport.serverTitles;
import static com.calbedor.bj.zxs.home.HomeTestSupport.tap;
import static com.calbedor.bj.zxs.home.HomeTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** B6 the shared list engine (BaseListFragment) on the headline channel, C8: refresh, load more, cache, floating entrance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListEngineTest {

    /**
     * Digest path prefix: pageIndex 1 is the first page, 2 the page a load-more appends.
     */
    private static final String PAGE = "getDigest?language=chs&pageIndex=";

    @After
    public void restore() throws Exception {
        // Restarted because a test may end with the server stopped.
        StubServer.start();
        AppConstant.floatingClosed = false;
    }

    private static View page(NewsFragment news) {
        return news.getCurrentFragment().getView();
    }

    /**
     * The hint text where refresh outcomes such as the update count or 无法连接网络 appear.
     */
    private static String hint(NewsFragment news) {
        return ((TextView) page(news).findViewById(R.id.xw_refesh)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // Reaching the last position triggers load-more; the 1.5 s wait lets that load finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.runUntil(() -> null, 1_500);
    }

    @Test
    public void pullingTheListDownAsksTheServerAgain() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        RecyclerView list = channelList(news);
        View layout = page(news).findViewById(com.cns.mc.international.R.id.refreshLayout);
        // A refresh already under way ignores pulls, so the layout must be resting first.
        HomeTestSupport.rest(layout);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).remove(0);
        pull(layout, 1);
        assertTrue(AppTestSupport.waitFor(() -> hint(news).equals("为您更新了1条新闻"), 10_000));
        // After the refresh, the list equals the server's first page exactly.
        assertEquals(serverTitles(PAGE + 1), titles(items(list)));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilThereIsNoMore() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        RecyclerView list = channelList(news);
        // Expected after one load-more: page 1 followed by page 2.
        List<String> expected = new ArrayList<>(serverTitles(PAGE + 1));
        expected.addAll(serverTitles(PAGE + 2));
        scrollToEnd(list);
        assertEquals(expected, titles(items(list)));
        // A second scroll to the end must add nothing and show the nomore_loading footer.
        scrollToEnd(list);
        assertEquals(expected.size(), items(list).size());
        assertTrue(AppTestSupport.texts(list).contains(news.getString(R.string.nomore_loading)));
    }

    @Test
    public void withoutServerRefreshKeepsTheListAndLoadMoreOffersARetry() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        RecyclerView list = channelList(news);
        List<NewsListEntity> shown = new ArrayList<>(items(list));
        // Must come before stopping the server, as holdHotWords explains.
        HomeTestSupport.holdHotWords(news);
        StubServer.stop();
        pull(page(news).findViewById(com.cns.mc.international.R.id.refreshLayout), 1);
        assertTrue(AppTestSupport.waitFor(() -> hint(news).equals("无法连接网络"), 15_000));
        // A failed refresh keeps the rows that were shown.
        assertEquals(shown, items(list));

        scrollToEnd(list);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.texts(list).contains(news.getString(R.string.load_failed)), 15_000));
        StubServer.start();
        // The last child is the load_failed footer; tapping it retries with the server back up.
        tap(list.getChildAt(list.getChildCount() - 1));
        scrollToEnd(list);
        assertTrue(AppTestSupport.waitFor(() -> items(list).size() > shown.size(), 15_000));
        // Only page 2's titles are appended after the rows that were already shown.
        assertEquals(serverTitles(PAGE + 2), titles(items(list).subList(shown.size(), items(list).size())));
    }

    @Test
    public void theSavedFirstPageShowsWhenTheServerIsDownAtTheNextStart() throws Exception {
        // The first launch, with the server up, saves the first page.
        HomeTestSupport.holdHotWords(news(HomeTestSupport.launchHome()));
        StubServer.stop();
        // A second launch in the same test stands for the next start of the app, now without a
        // server.
        NewsFragment news = news((MainActivity) AppTestSupport.launchApp().get());
        // serverTitlesWhenUp is evaluated first, so the server is down again before channelList
        // waits for the list.
        assertEquals(serverTitlesWhenUp(), titles(items(channelList(news))));
        assertTrue(AppTestSupport.waitFor(() -> hint(news).equals("无法连接网络"), 15_000));
    }

    /**
     * Starts the server only long enough to read page 1; finally stops it again even if the read
     * fails.
     */
    private static List<String> serverTitlesWhenUp() throws Exception {
        StubServer.start();
        try {
            return serverTitles(PAGE + 1);
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void theFloatingEntranceOpensItsArticleAndOnceClosedStaysAway() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        View entrance = page(news).findViewById(R.id.ll_lucky);
        // The entrance shows once its data arrives, within 10 s.
        assertTrue(AppTestSupport.waitFor(entrance::isShown, 10_000));
        tap(page(news).findViewById(R.id.lucky_draw_btn));
        Intent article = AppTestSupport.nextStarted(2_000);
        assertEquals(NewsZwDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The opened article's id must be the redirect from the server's floating entrance data.
        assertEquals(HomeTestSupport.server("getActivityEntrance").getAsJsonObject().getAsJsonObject("floating")
                .get("redirect").getAsString(), article.getStringExtra("id"));

        tap(page(news).findViewById(R.id.iv_close_lucky));
        assertFalse(entrance.isShown());
        // A new launch must not show the closed entrance again.
        NewsFragment again = news((MainActivity) AppTestSupport.launchApp().get());
        channelList(again);
        // Waits a further 2 s so that an entrance loading late would have had time to show.
        AppTestSupport.runUntil(() -> null, 2_000);
        assertFalse(page(again).findViewById(R.id.ll_lucky).isShown());
    }
}
