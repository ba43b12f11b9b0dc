/*
 * Follows the app from a cold start. The launch reaches the news home, whose channel tabs,
 * headline list and carousel must match the stub server, and each bottom tab then shows its own
 * fragment. A site saved as home makes the splash open the site screen instead. A start with no
 * server and no saved channels must offer a retry that loads them. One test stops the server and
 * another sets a home site, so restore restarts the server and clears the home entity after every
 * test.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.find;
import static com.calbedor.bj.zxs.home.HomeTestSupport.items;
import static com.calbedor.bj.zxs.home.HomeTestSupport.list;
import static com.calbedor.bj.zxs.home.HomeTestSupport.news;
import static com.calbedor.bj.zxs.home.HomeTestSupport.server;
import static com.calbedor.bj.zxs.home.HomeTestSupport.serverTitles;
import static com.calbedor.bj.zxs.home.HomeTestSupport.tap;
import static com.calbedor.bj.zxs.home.HomeTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.cns.mc.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A1 the start: splash to the news home, the bottom tabs, a site set as home, no server at the first start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @After
    public void restore() throws Exception {
        // Restarting the server keeps the tests that follow from starting offline.
        StubServer.start();
        SubscribeDataManager.getInstance().setHomeEntity(null);
    }

    @Test
    public void startShowsChannelTabsAndFirstChannelThenEachBottomTabOpensItsScreen() throws Exception {
        MainActivity main = HomeTestSupport.launchHome();
        NewsFragment news = news(main);
        // Every channel the server lists is checked both ways: a tab exists exactly when its
        // isShow is "Y", and the channel's name is the failure message.
        for (JsonElement channel : server("channelList?dtp=7").getAsJsonArray()) {
            JsonObject c = channel.getAsJsonObject();
            View title = find(news.getView().findViewById(R.id.indicator), c.get("name").getAsString());
            assertEquals(c.get("name").getAsString(), "Y".equals(c.get("isShow").getAsString()), title != null);
        }
        RecyclerView headline = list(news.getView());
        assertEquals(serverTitles("getDigest?pageIndex=1&language=chs"), titles(items(headline)));
        // The first item of the home carousel request; the carousel sits in the headline list's
        // first child.
        String firstTurn = serverTitles("newsTruns?cname=home&language=chs").get(0);
        // Carousel content arrives after the list rows, so its text is polled for up to 10
        // seconds.
        assertTrue(AppTestSupport.waitFor(() -> find(headline.getChildAt(0), firstTurn) != null, 10_000));

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        // Index 0 is the news tab already shown, so the taps start at 1; each tap must show the
        // fragment at the same index of getFragmentList and hide the news fragment.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            tap(tabs.getChildAt(i));
            // The lambda needs an effectively final copy of the loop index.
            final int shown = i;
            assertTrue("tab " + i, AppTestSupport.waitFor(() -> main.getFragmentList().get(shown).isVisible(), 10_000));
            assertFalse(news.isVisible());
        }
        // the video tab shows the video channels the splash fetched
        View video = main.getFragmentList().get(1).getView();
        // Each video channel name the server returns must appear somewhere in the video tab's
        // views.
        for (JsonElement channel : server("videoChannelList").getAsJsonArray()) {
            assertNotNull(find(video, channel.getAsJsonObject().get("name").getAsString()));
        }
    }

    @Test
    public void aSiteSetAsHomeOpensTheSiteScreen() throws Exception {
        AppTestSupport.startServer();
        // The first area the server returns becomes the saved home site, so the test follows
        // whatever sites the data holds.
        JsonObject site = server("getAreaNames").getAsJsonArray().get(0).getAsJsonObject();
        SubscribeEntity home = new SubscribeEntity();
        home.setName(site.get("name").getAsString());
        home.setCname(site.get("cname").getAsString());
        home.setCode(site.get("code").getAsString());
        SubscribeDataManager.getInstance().setHomeEntity(home);

        Application app = RuntimeEnvironment.getApplication();
        // Launching through the package's launcher intent runs the splash, which picks its next
        // screen from the saved home entity.
        AppTestSupport.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash may wait on network calls, so up to 30 seconds are allowed for the next
        // activity start.
        Intent next = AppTestSupport.nextStarted(30_000);
        assertEquals(MainActivityZD.class.getName(), next.getComponent().getClassName());
        assertEquals(home.getName(), next.getStringExtra("shouye"));
        assertEquals(home.getCname(), next.getStringExtra("shouye_cname"));
        assertEquals("yes", next.getStringExtra("is_shouye"));
        // the site's page with its own list, the bottom tabs below it
        View siteHome = AppTestSupport.launch(next).get().getWindow().getDecorView();
        // Called for its check that the site page holds a list; the result is not needed.
        list(siteHome);
        assertTrue(AppTestSupport.texts(siteHome).contains(home.getName()));
        assertTrue(siteHome.findViewById(R.id.main_tabs).isShown());
    }

    @Test
    public void withoutServerOrSavedChannelsTheHomeOffersARetryThatLoadsThem() throws Exception {
        AppTestSupport.startServer();
        ChannelManager.getInstance().clearAll();
        // The server runs once so the app is set up, then stops; with the channel table cleared
        // there is nothing saved and nothing fetchable.
        StubServer.stop();
        MainActivity main = (MainActivity) AppTestSupport.launchApp().get();
        NewsFragment news = news(main);
        View retry = news.getView().findViewById(com.cns.mc.international.R.id.layoutAnomaly);
        assertTrue(retry.isShown());
        // No channel tabs exist while the retry layout is shown.
        assertEquals(0, news.shownChannels.size());

        StubServer.start();
        tap(retry);
        // The retry reloads the channel list, and up to 20 seconds are allowed for the tabs to
        // arrive.
        assertTrue(AppTestSupport.waitFor(() -> !news.shownChannels.isEmpty(), 20_000));
        assertFalse(retry.isShown());
        List<String> names = new ArrayList<>();
        for (JsonElement channel : server("channelList?dtp=7").getAsJsonArray()) {
            names.add(channel.getAsJsonObject().get("name").getAsString());
        }
        // The database holds every channel the server listed, hidden ones included, not only those
        // shown as tabs.
        assertEquals(names.size(), ChannelManager.getInstance().loadAll().size());
        assertEquals(serverTitles("getDigest?pageIndex=1&language=chs"), titles(items(list(news.getView()))));
    }
}
