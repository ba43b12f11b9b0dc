/*
 * Drives the news home under Robolectric on a fixed 360x640 dp screen and checks it against the
 * stub server's own answers. Each test launches the app through HomeTestSupport.launchHome and
 * finds the NewsFragment. It then taps channel tabs, scrolls the channel list or reads stored
 * preferences. Expected titles come from serverTitles on the same request the app makes, so the
 * tests follow the server data rather than fixed strings. The location system property and the
 * channel database outlive a test, so restore clears both after each one.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.find;
import static com.calbedor.bj.zxs.home.HomeTestSupport.items;
import static com.calbedor.bj.zxs.home.HomeTestSupport.channelList;
import static com.calbedor.bj.zxs.home.HomeTestSupport.news;
import static com.calbedor.bj.zxs.home.HomeTestSupport.server;
import static com.calbedor.bj.zxs.home.HomeTestSupport.serverTitles;
import static com.calbedor.bj.zxs.home.HomeTestSupport.tap;
import static com.calbedor.bj.zxs.home.HomeTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.api.entity.ChannelEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.fragment.news.NewsOtherListFragment;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

/** B2 channel tabs, B3 hot words, B4 location, and the list text size (issue 4) on the news home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsHomeTest {

    @After
    public void restore() {
        // Only the location test sets this property; left set, every later launch would locate the
        // user there too.
        System.clearProperty("baidu.location");
        // Channels saved by one test, such as the kj tab added below, would otherwise appear as
        // tabs in the next test.
        ChannelManager.getInstance().clearAll();
    }

    @Test
    public void tappingAChannelTabShowsThatChannelsItems() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        // The tab is found by its label text inside the indicator; the assertions expect that
        // label to switch to the channel with cname gj.
        tap(find(news.getView().findViewById(R.id.indicator), "国际"));
        assertTrue(news.getCurrentFragment() instanceof NewsOtherListFragment);
        assertEquals("gj", news.getCurrentCname());
        assertEquals(serverTitles("getNewsList?cname=gj&pageIndex=1&language=chs"),
                titles(items(channelList(news))));
    }

    @Test
    public void aTwoPictureRowShowsBothPictures() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        tap(find(news.getView().findViewById(R.id.indicator), "国内"));
        RecyclerView list = channelList(news);
        // Adapter positions count header views before the data rows, so a title at data index 3
        // under one header sits at position 4.
        int position = titles(items(list)).indexOf("高校毕业生就业服务月活动启动")
                + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // A view holder exists only once its row has been laid out, so the scroll is retried until
        // findViewHolderForAdapterPosition returns it or 5 seconds pass.
        View row = AppTestSupport.runUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position);
        }, 5_000).itemView;
        ImageView left = (ImageView) row.findViewById(R.id.two_item_image_0);
        ImageView right = (ImageView) row.findViewById(R.id.two_item_image_1);
        // Pictures load asynchronously; a BitmapDrawable in both views means both were decoded
        // rather than still showing a placeholder.
        assertTrue(AppTestSupport.waitFor(() -> left.getDrawable() instanceof BitmapDrawable
                && right.getDrawable() instanceof BitmapDrawable, 10_000));
    }

    @Test
    public void aChannelAskedForByAnotherScreenIsAddedAsLastTabAndSaved() throws Exception {
        MainActivity main = HomeTestSupport.launchHome();
        NewsFragment news = news(main);
        int tabs = news.shownChannels.size();
        // Moving to another bottom tab first makes the channel request come from outside the news
        // screen.
        main.switchTab(4);
        main.switchToFragment(NewsFragment.class, "kj");
        assertTrue(news.isVisible());
        assertEquals(tabs + 1, news.shownChannels.size());
        // The new tab is appended, so its index equals the old count: with 10 tabs shown, the new
        // one is tab 10.
        assertEquals(tabs, news.currentIndex);
        assertEquals(serverTitles("getNewsList?cname=kj&pageIndex=1&language=chs"),
                titles(items(channelList(news))));
        // The channel is saved as shown asynchronously, so the database is polled for up to 5
        // seconds until kj reads isShow "Y".
        assertTrue(AppTestSupport.waitFor(() -> {
            for (ChannelEntity channel : ChannelManager.getInstance().loadAll()) {
                if ("kj".equals(channel.cname)) {
                    return "Y".equals(channel.isShow);
                }
            }
            return false;
        }, 5_000));
        // a channel neither shown nor hidden changes nothing
        main.switchToFragment(NewsFragment.class, "nope");
        assertEquals(tabs + 1, news.shownChannels.size());
        assertEquals(tabs, news.currentIndex);
    }


    @Test
    public void theHomeLocatesTheUserAndStoresTheProvince() throws Exception {
        // Pipe-separated latitude, longitude, country, province, city, district and street, as the
        // assertions below read them back.
        System.setProperty("baidu.location", "39.91|116.40|中国|北京市|北京市|东城区|长安街");
        MainActivity main = HomeTestSupport.launchHome();
        assertEquals("北京市", SharePreferences.getUserInfo(main, "location_province", ""));
        // The stored location joins the first five fields with pipes and adds the street after a
        // comma; the longitude comes back as 116.4, without the trailing zero.
        assertEquals("中国|北京市|北京市|东城区,长安街", SharePreferences.getUserInfo(main, "location", ""));
        assertEquals("39.91", SPUtil.getString(main, "location_lat", ""));
        assertEquals("116.4", SPUtil.getString(main, "location_lon", ""));
    }

    @Test
    public void noLocationClearsAProvinceStoredBefore() throws Exception {
        AppTestSupport.startServer();
        SharePreferences.setUserInfo(org.robolectric.RuntimeEnvironment.getApplication(), "location_province", "广东省");
        MainActivity main = HomeTestSupport.launchHome();
        // The default "?" differs from "", so this passes only if the launch wrote an empty
        // province, not if the key was simply removed.
        assertEquals("", SharePreferences.getUserInfo(main, "location_province", "?"));
    }
}
