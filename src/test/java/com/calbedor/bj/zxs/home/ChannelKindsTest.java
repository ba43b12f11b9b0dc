/*
 * Drives the news home's channels through MainActivity, opening a channel by tapping its tab text
 * or by switchToFragment with its cname. Each list is checked against the server's own answers,
 * fetched through HomeTestSupport.server and serverTitles, so expected titles, ids and names
 * follow the server data. It covers a recommended list with pull refresh and paging, picture and
 * topic lists, creative sub-channels, a special-topic channel and an H5 channel with app-scheme
 * links. It also covers site subscription and the subscribed feed. Taps that open screens are
 * checked through the next started intent. The @After method undoes any subscription so later
 * tests see none.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.channelList;
import static com.calbedor.bj.zxs.home.HomeTestSupport.find;
import static com.calbedor.bj.zxs.home.HomeTestSupport.items;
import static com.calbedor.bj.zxs.home.HomeTestSupport.news;
import static com.calbedor.bj.zxs.home.HomeTestSupport.pull;
import static com.calbedor.bj.zxs.home.HomeTestSupport.server;
import static com.calbedor.bj.zxs.home.HomeTestSupport.serverTitles;
import static com.calbedor.bj.zxs.home.HomeTestSupport.tap;
import static com.calbedor.bj.zxs.home.HomeTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.api.entity.NewsListEntity;
import com.api.entity.NewsSpecialParentListEntity;
import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.fragment.news.NewsDtH5Fragment;
import com.calbedor.bj.zxs.fragment.news.NewsDtZtFragment;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** C9 recommended, C14 pictures, C16 creative, C17 topics, C18 H5 and D22 my subscription, each as the news home shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelKindsTest {

    /**
     * Unsubscribes every site still subscribed, such as the one the subscription test adds.
     */
    @After
    public void restore() {
        for (SubscribeEntity site : SubscribeDataManager.getInstance().getSubscribedList()) {
            SubscribeDataManager.getInstance().unsubscribe(site);
        }
    }

    /** The news home showing the channel named {@code name}. */
    private static NewsFragment open(String name) throws Exception {
        // Launches a fresh home screen on every call, then taps the indicator entry whose text is
        // name.
        NewsFragment news = news(HomeTestSupport.launchHome());
        tap(find(news.getView().findViewById(R.id.indicator), name));
        return news;
    }

    /**
     * Scrolls so the row gets bound, waits up to 5 seconds for its view holder, clicks it and
     * returns the intent started within 2 seconds.
     */
    private static Intent tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        AppTestSupport.runUntil(() -> list.findViewHolderForAdapterPosition(position), 5_000).itemView.performClick();
        return AppTestSupport.nextStarted(2_000);
    }

    @Test
    public void recommendedPullAddsNewRowsAboveADividerAndScrollingAddsMoreUntilThePoolEnds() throws Exception {
        NewsFragment news = open("推荐");
        RecyclerView list = channelList(news);
        View layout = news.getCurrentFragment().getView().findViewById(com.cns.mc.international.R.id.refreshLayout);
        HomeTestSupport.rest(layout);
        // Titles of the news rows before any refresh, in display order.
        List<String> first = titles(stories(list));
        // A pull of 1 refreshes from the top; a pull of -1 at the list's end loads more, as the
        // paging loop below relies on.
        pull(layout, 1);
        assertTrue(AppTestSupport.waitFor(() -> stories(list).size() > first.size(), 10_000));
        // The count of new rows. For example, 10 rows before and 15 after give 5 new rows at
        // positions 0 to 4, with the old ones following in their old order.
        int fresh = stories(list).size() - first.size();
        assertEquals(first, titles(stories(list)).subList(fresh, stories(list).size()));
        // The divider sits right after the new rows, at index fresh of the full item list.
        assertEquals("data_divider", items(list).get(fresh).getClassify());
        RecyclerView.ViewHolder divider = AppTestSupport.runUntil(() -> {
            list.scrollToPosition(fresh);
            return list.findViewHolderForAdapterPosition(fresh);
        }, 5_000);
        assertTrue(AppTestSupport.texts(divider.itemView).contains("上次看到这里，点击刷新"));
        HomeTestSupport.rest(layout);
        // Clicking the divider must refresh again and add still more rows above.
        divider.itemView.performClick();
        assertTrue(AppTestSupport.waitFor(() -> stories(list).size() > first.size() + fresh, 10_000));
        int shown;
        // Scrolls to the end and pulls up until a round adds nothing; the last round's 5-second
        // wait is expected to time out, so its result is ignored.
        do {
            shown = stories(list).size();
            int before = shown;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            pull(layout, -1);
            AppTestSupport.waitFor(() -> stories(list).size() > before, 5_000);
        } while (stories(list).size() > shown);
        // Every title the server has for this channel in one 100-item page. The count must match
        // the list's and every title must appear, so paging can't lose or repeat rows.
        List<String> pool = serverTitles("getNewsList?cname=tj&pageSize=100&language=chs");
        assertEquals(pool.size(), stories(list).size());
        assertTrue(titles(stories(list)).containsAll(pool));
    }

    /** The news rows of a list: no divider, no site recommendations. */
    private static List<NewsListEntity> stories(RecyclerView list) {
        // Drops the rows classified data_divider or zddlf and keeps the order of the rest.
        List<NewsListEntity> rows = new ArrayList<>();
        for (NewsListEntity item : items(list)) {
            if (!"data_divider".equals(item.getClassify()) && !"zddlf".equals(item.getClassify())) {
                rows.add(item);
            }
        }
        return rows;
    }

    @Test
    public void picturesShowTheGalleriesAndATapOpensOne() throws Exception {
        RecyclerView list = channelList(open("图片"));
        // The picture list must show the server's first page, in order.
        assertEquals(serverTitles("getPicList?pageIndex=1&language=chs"), titlesOf(list));
        Intent gallery = tapRow(list, 0);
        assertEquals(NewsZwDetailsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("pic", gallery.getStringExtra("classify"));
        // The gallery opened is the server's first item, matched by id.
        assertEquals(server("getPicList?pageIndex=1&language=chs").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString(),
                gallery.getStringExtra("id"));
    }

    /**
     * Reads each item's getTitle by reflection, so it works whatever entity class the adapter
     * holds; an item without a public getTitle makes it throw.
     */
    private static List<String> titlesOf(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add((String) item.getClass().getMethod("getTitle").invoke(item));
        }
        return titles;
    }

    @Test
    public void creativeShowsItsSubChannelsAboveItsListAndOpensOne() throws Exception {
        NewsFragment news = open("创意");
        RecyclerView list = channelList(news);
        // The creative channel's own list must equal the server's first page for cname chuangyi.
        assertEquals(serverTitles("getNewsList?cname=chuangyi&pageIndex=1&language=chs"), titles(items(list)));
        JsonObject first = server("creativeChannelList?language=chs").getAsJsonArray().get(0).getAsJsonObject();
        GridView grid = (GridView) news.getCurrentFragment().getView().findViewById(R.id.gridView);
        // find returns the view with the sub-channel's name. It is walked up to the grid's direct
        // child, which performItemClick needs together with its position.
        View cell = find(grid, first.get("name").getAsString());
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        Intent more = AppTestSupport.nextStarted(2_000);
        assertEquals(MoreNewsListActivity.class.getName(), more.getComponent().getClassName());
        // The more-news screen opens for the sub-channel's cname.
        assertEquals(first.get("cname").getAsString(), more.getStringExtra("cname"));
    }

    @Test
    public void theTopicsChannelListsTopicsAndATapOpensOne() throws Exception {
        RecyclerView list = channelList(open("专题"));
        List<String> topics = serverTitles("getTopicsList?pageIndex=1&pageSize=15&language=chs");
        // The topic list must match the server's first page of 15 topics.
        assertEquals(topics, titles(items(list)));
        Intent topic = tapRow(list, 0);
        assertEquals(NewsZTActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(items(list).get(0).getId(), topic.getStringExtra("id"));
    }

    @Test
    public void aSpecialTopicChannelShowsTheTopicsColumns() throws Exception {
        MainActivity main = HomeTestSupport.launchHome();
        NewsFragment news = news(main);
        // Switches to the channel with cname lsjy directly instead of tapping a tab.
        main.switchToFragment(NewsFragment.class, "lsjy");
        assertTrue(news.getCurrentFragment() instanceof NewsDtZtFragment);
        // The topic id comes from the channel's content field, and the expected column names come
        // from the specialTopic answer for that id.
        String topic = HomeTestSupport.serverChannel("lsjy").get("content").getAsString();
        List<String> columns = new ArrayList<>();
        for (JsonElement column : HomeTestSupport.answer("http://dw.newsapp.example/newsapp/specialTopic?dtp=1&id=" + topic)
                .getAsJsonArray("newsList")) {
            columns.add(column.getAsJsonObject().get("colname").getAsString());
        }
        List<String> heads = new ArrayList<>();
        // Collects colname from the specialHead rows only, in order, to compare with the server's
        // columns.
        for (Object row : ((BaseQuickAdapter<?, ?>) channelList(news).getAdapter()).getData()) {
            if ("specialHead".equals(((NewsSpecialParentListEntity) row).getClassify())) {
                heads.add(((NewsSpecialParentListEntity) row).getColname());
            }
        }
        assertEquals(columns, heads);
    }

    @Test
    public void anH5ChannelLoadsItsPageAndItsAppLinksOpenScreensAndChannels() throws Exception {
        MainActivity main = HomeTestSupport.launchHome();
        NewsFragment news = news(main);
        main.switchToFragment(NewsFragment.class, "hd");
        assertTrue(news.getCurrentFragment() instanceof NewsDtH5Fragment);
        // Waits up to 5 seconds until the fragment has a view holding the web view.
        WebView web = AppTestSupport.runUntil(() -> news.getCurrentFragment().getView() == null ? null
                : (WebView) news.getCurrentFragment().getView().findViewById(R.id.webview), 5_000);
        // The page loaded is the URL in the channel's content field.
        assertEquals(HomeTestSupport.serverChannel("hd").get("content").getAsString(), shadowOf(web).getLastLoadedUrl());

        // Calls the page's WebViewClient directly. A link with classify zw and an id opens that
        // article; a link with channel and type switches the home to that channel.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "com.chinanewszxsapp://open?classify=zw&id=10001");
        Intent article = AppTestSupport.nextStarted(2_000);
        assertEquals(NewsZwDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("10001", article.getStringExtra("id"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "com.chinanewszxsapp://open?channel=gj&type=news");
        assertEquals("gj", news.getCurrentCname());
    }

    @Test
    public void mySubscriptionRecommendsSitesAndFeedsTheOnesSubscribed() throws Exception {
        NewsFragment news = open("订阅");
        View page = AppTestSupport.runUntil(() -> news.getCurrentFragment().getView(), 5_000);
        // The first site in zdDlfList of the subscription recommendations.
        JsonObject recommended = server("getDlfInSubscribe?language=chs").getAsJsonObject()
                .getAsJsonArray("zdDlfList").get(0).getAsJsonObject();
        View name = AppTestSupport.runUntil(() -> find(page, recommended.get("name").getAsString()), 10_000);
        // The subscribe button is looked up in the same parent as the site's name.
        tap(((View) name.getParent()).findViewById(R.id.tv_dy_site_recom));
        // Subscription is checked by the site's cname and can finish later, so it is polled for up
        // to 10 seconds.
        assertTrue(AppTestSupport.waitFor(() -> SubscribeDataManager.getInstance().isSubscribed(recommended.get("cname").getAsString()), 10_000));
        tap(page.findViewById(R.id.mSubscribeTipLl));
        RecyclerView feed = channelList(news);
        // The feed must hold the first page of news for the subscribed site's cname; dividers and
        // zddlf rows are left out.
        assertEquals(serverTitles("getSubscribeNewsList?dtp=12&pageIndex=1&dfNames=" + recommended.get("cname").getAsString()),
                titles(stories(feed)));
    }
}
