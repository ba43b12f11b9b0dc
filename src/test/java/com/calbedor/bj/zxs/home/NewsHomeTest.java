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

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.api.entity.ChannelEntity;
import com.bilibili.magicasakura.sizechange.ChangeTextSizeManager;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.fragment.news.NewsOtherListFragment;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.cns.mc.activity.R;
import com.google.gson.JsonArray;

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
        System.clearProperty("baidu.location");
        ChangeTextSizeManager.b().a(1.0f);
        ChannelManager.getInstance().clearAll();
    }

    @Test
    public void tappingAChannelTabShowsThatChannelsItems() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        tap(find(news.getView().findViewById(R.id.indicator), "国际"));
        assertTrue(news.getCurrentFragment() instanceof NewsOtherListFragment);
        assertEquals("gj", news.getCurrentCname());
        assertEquals(serverTitles("getNewsList?cname=gj&pageIndex=1&language=chs"),
                titles(items(channelList(news))));
    }

    @Test
    public void aChannelAskedForByAnotherScreenIsAddedAsLastTabAndSaved() throws Exception {
        MainActivity main = HomeTestSupport.launchHome();
        NewsFragment news = news(main);
        int tabs = news.shownChannels.size();
        main.switchTab(4);
        main.switchToFragment(NewsFragment.class, "kj");
        assertTrue(news.isVisible());
        assertEquals(tabs + 1, news.shownChannels.size());
        assertEquals(tabs, news.currentIndex);
        assertEquals(serverTitles("getNewsList?cname=kj&pageIndex=1&language=chs"),
                titles(items(channelList(news))));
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
    public void hotWordsTurnInTheSearchBoxAndATapSearchesTheWord() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        ViewFlipper words = (ViewFlipper) news.getView().findViewById(R.id.vf_search);
        JsonArray served = server("getHotWords?language=chs").getAsJsonArray();
        assertTrue(words.isShown() && words.isFlipping());
        assertEquals(served.size(), words.getChildCount());
        View first = words.getChildAt(0);
        String word = ((TextView) first.findViewById(R.id.cet_search)).getText().toString();
        assertEquals(served.get(0).getAsJsonObject().get("name").getAsString(), word);

        first.performClick();
        Intent search = AppTestSupport.nextStarted(2_000);
        assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(word, search.getStringExtra("searchword"));
        assertEquals(served.get(0).getAsJsonObject().get("nickname").getAsString(), search.getStringExtra("realsearchword"));
    }

    @Test
    public void theHomeLocatesTheUserAndStoresTheProvince() throws Exception {
        System.setProperty("baidu.location", "39.91|116.40|中国|北京市|北京市|东城区|长安街");
        MainActivity main = HomeTestSupport.launchHome();
        assertEquals("北京市", SharePreferences.getUserInfo(main, "location_province", ""));
        assertEquals("中国|北京市|北京市|东城区,长安街", SharePreferences.getUserInfo(main, "location", ""));
        assertEquals("39.91", SPUtil.getString(main, "location_lat", ""));
        assertEquals("116.4", SPUtil.getString(main, "location_lon", ""));
    }

    @Test
    public void noLocationClearsAProvinceStoredBefore() throws Exception {
        AppTestSupport.startServer();
        SharePreferences.setUserInfo(org.robolectric.RuntimeEnvironment.getApplication(), "location_province", "广东省");
        MainActivity main = HomeTestSupport.launchHome();
        assertEquals("", SharePreferences.getUserInfo(main, "location_province", "?"));
    }

    @Test
    public void changingTheTextSizeResizesTheListTitles() throws Exception {
        NewsFragment news = news(HomeTestSupport.launchHome());
        TextView title = rowTitle(channelList(news).getChildAt(1));
        float normal = title.getTextSize();
        ChangeTextSizeManager.b().a(1.3f);
        assertEquals(normal * 1.3f, title.getTextSize(), 0.5f);
        // rows made after the change come at the new size too
        tap(find(news.getView().findViewById(R.id.indicator), "国内"));
        TextView other = rowTitle(channelList(news).getChildAt(0));
        float larger = other.getTextSize();
        ChangeTextSizeManager.b().a(1.0f);
        assertEquals(other.getTextSize() * 1.3f, larger, 0.5f);
    }

    /** The title of a news row, as BaseListFragment finds it. */
    private static TextView rowTitle(View row) {
        for (int id : new int[]{R.id.text_title, R.id.large_title, R.id.left_title, R.id.images_title, R.id.two_images_title}) {
            if (row.findViewById(id) != null) {
                return (TextView) row.findViewById(id);
            }
        }
        throw new AssertionError("no title in " + row);
    }
}
