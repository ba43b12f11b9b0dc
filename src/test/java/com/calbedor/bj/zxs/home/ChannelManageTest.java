/*
 * Drives the channel-management dialog opened from the news home's more-columns button, by tapping
 * its texts, and checks the news fragment's shown channels, its tab indicator, the saved channel
 * rows and the subscription store. Most tests open the dialog through open(), which waits for the
 * grid to fill. One test opens it itself while the io scheduler is held, so nothing loads. The
 * fields main and news hold the current test's activity and news fragment for shownNames(), and
 * restore() runs after each test to undo what it saved.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.find;
import static com.calbedor.bj.zxs.home.HomeTestSupport.news;
import static com.calbedor.bj.zxs.home.HomeTestSupport.server;
import static com.calbedor.bj.zxs.home.HomeTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.api.entity.ChannelEntity;
import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.adapter.ChannelAdapter;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.listener.ItemDragHelperCallback;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.view.dialog.ChannelManageDialog;
import com.cns.mc.activity.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** B5 channel management: the dialog the news home's more-columns button opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelManageTest {

    /**
     * The activity the current test launched, set by open() or by the test itself.
     */
    private MainActivity main;
    /**
     * The news fragment whose shownChannels every tab assertion reads.
     */
    private NewsFragment news;

    @After
    public void restore() {
        // The managers are reached through getInstance() and their classes stay loaded between
        // tests, so saved channels, the home site and subscriptions are cleared here to keep one
        // test's edits out of the next.
        ChannelManager.getInstance().clearAll();
        SubscribeDataManager.getInstance().setHomeEntity(null);
        // Drops every subscribed site, including the one a test subscribes by setting it as home.
        for (SubscribeEntity site : SubscribeDataManager.getInstance().getSubscribedList()) {
            SubscribeDataManager.getInstance().unsubscribe(site);
        }
    }

    /** Opens the manager from the news home and gives its window. */
    private View open() throws Exception {
        // launchHome waits for the first channel's list, so the more-columns button exists before
        // the tap.
        main = HomeTestSupport.launchHome();
        news = news(main);
        tap(news.getView().findViewById(R.id.button_more_columns_lay));
        ChannelManageDialog dialog = null;
        // The dialog is a fragment of the activity's support manager; if none is found, the
        // assertNotNull below fails the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelManageDialog) {
                dialog = (ChannelManageDialog) fragment;
            }
        }
        assertNotNull(dialog);
        // The dialog's views live in its own window, not the activity's, so searches start from
        // the dialog's decor view.
        View window = dialog.getDialog().getWindow().getDecorView();
        // The grid fills from asynchronous loads; waiting up to 5 s for the text 北京 keeps later
        // taps from landing on an empty grid.
        AppTestSupport.waitFor(() -> find(window, "北京") != null, 5_000);
        return window;
    }

    /**
     * Names of the news home's tabs in tab order, read from the fragment's shownChannels.
     */
    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : news.shownChannels) {
            names.add(channel.getName());
        }
        return names;
    }

    @Test
    public void removingAddingAndMovingChannelsChangesTheTabsWhenClosed() throws Exception {
        View window = open();
        // Starts as the tabs before editing and is then changed to mirror each edit made in the
        // dialog.
        List<String> expected = shownNames();
        // In editing mode, a tap on one of my channels removes it and a tap on another channel
        // appends it to mine.
        tap(find(window, "编辑"));
        tap(find(window, "体育"));
        tap(find(window, "科技"));
        // remove(String) removes by value, and add appends, which is where the added channel is
        // expected to land.
        expected.remove("体育");
        expected.add("科技");
        // dragging the fourth of my channels onto the sixth
        RecyclerView grid = window.findViewById(R.id.recy_channel);
        // onMove is called directly instead of simulating a drag gesture. Adapter position 4 holds
        // expected index 3, so one row comes before my channels. For tabs a,b,c,d,e,f,g, moving
        // index 3 to index 5 gives a,b,c,e,f,d,g.
        new ItemDragHelperCallback().onMove(grid, grid.findViewHolderForAdapterPosition(4), grid.findViewHolderForAdapterPosition(6));
        expected.add(5, expected.remove(3));
        // The edits reach the tabs only when the dialog closes.
        tap(window.findViewById(R.id.channel_close));

        assertEquals(expected, shownNames());
        for (String name : expected) {
            // Each expected name must also appear as a text under the indicator, not only in
            // shownChannels.
            assertNotNull(name, find(news.getView().findViewById(R.id.indicator), name));
        }
        List<String> saved = new ArrayList<>();
        // The channels are saved asynchronously, so the rows with isShow "Y" are polled for up to
        // 5 s until their names, in load order, equal expected. saved is cleared on each poll so
        // that one poll's names are not added to the last poll's.
        assertTrue(AppTestSupport.waitFor(() -> {
            saved.clear();
            for (ChannelEntity channel : ChannelManager.getInstance().loadAll()) {
                if ("Y".equals(channel.isShow)) {
                    saved.add(channel.getName());
                }
            }
            return saved.equals(expected);
        }, 5_000));
    }

    @Test
    public void theFirstFixedAndSubscriptionChannelsCannotBeRemoved() throws Exception {
        View window = open();
        // None of the taps below may change these tabs.
        List<String> before = shownNames();
        tap(find(window, "编辑"));
        // Every channel the server lists as fixed (isFixed "Y"), plus the one with cname "dy", is
        // tapped in editing mode, and each must stay in my channels.
        for (JsonElement channel : server("channelList?dtp=7").getAsJsonArray()) {
            JsonObject c = channel.getAsJsonObject();
            if ("Y".equals(c.get("isFixed").getAsString()) || "dy".equals(c.get("cname").getAsString())) {
                tap(find(window, c.get("name").getAsString()));
            }
        }
        // In editing mode, a tap on the first tab's channel must neither remove it nor close the
        // dialog.
        tap(find(window, before.get(0)));
        assertTrue("editing keeps the manager open", window.isShown());
        tap(window.findViewById(R.id.channel_close));
        assertEquals(before, shownNames());
    }

    @Test
    public void tappingAChannelOutsideEditingClosesAndShowsIt() throws Exception {
        View window = open();
        // Outside editing mode, a tap on a channel closes the dialog and selects that channel.
        tap(find(window, "财经"));
        assertFalse(window.isShown());
        assertEquals("cj", news.getCurrentCname());
        // Checks the pager's current page as well as the cname the fragment reports, so the two
        // cannot disagree.
        assertEquals("cj", news.shownChannels.get(news.viewPager.getCurrentItem()).getCname());
    }

    @Test
    public void settingASiteAsHomeShowsTheReturnBarAndConfirmingAgainClearsIt() throws Exception {
        View window = open();
        // Uses the first site in the server's getAreaNames data, so the test follows whatever
        // names the stub serves.
        String site = server("getAreaNames").getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString();
        // The row holding the site's name also holds its shouye button; the tap opens a confirm
        // dialog, whose btn_update confirms.
        tap(((View) find(window, site).getParent()).findViewById(R.id.shouye));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().findViewById(R.id.btn_update));
        assertEquals(site, SubscribeDataManager.getInstance().getHomeEntity().getName());
        // Setting a site as home also subscribes it.
        assertTrue(SubscribeDataManager.getInstance().isSubscribed(SubscribeDataManager.getInstance().getHomeEntity().getCname()));
        assertTrue(news.getView().findViewById(R.id.ll_return_main).isShown());
        assertFalse(news.getView().findViewById(R.id.main_logo).isShown());

        // A second shouye tap on the same site, once confirmed, resets the home entity to the one
        // named "main", and the logo shows again.
        tap(((View) find(window, site).getParent()).findViewById(R.id.shouye));
        tap(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_update));
        assertEquals("main", SubscribeDataManager.getInstance().getHomeEntity().getName());
        assertTrue(news.getView().findViewById(R.id.main_logo).isShown());
    }

    @Test
    public void theMineTabAndClosingBeforeTheChannelsLoadedKeepTheTabs() throws Exception {
        // Launched directly because open() waits for the grid to fill, which never happens here.
        main = HomeTestSupport.launchHome();
        news = news(main);
        List<String> before = shownNames();
        // the dialog's loads (on the io scheduler) held back until it is closed
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            tap(news.getView().findViewById(R.id.button_more_columns_lay));
            ChannelManageDialog dialog = (ChannelManageDialog) main.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof ChannelManageDialog).findFirst().get();
            // The mine tab is selected and the dialog closed before any channel data has arrived.
            View window = dialog.getDialog().getWindow().getDecorView();
            ((RadioButton) window.findViewById(R.id.rbt_mine)).performClick();
            tap(window.findViewById(R.id.channel_close));
        } finally {
            // RxJavaPlugins is global; resetting it in finally keeps a failed tap from stalling
            // later tests.
            RxJavaPlugins.reset();
        }
        // Closing with nothing loaded must leave the tabs as they were.
        assertEquals(before, shownNames());
        assertNotNull(find(news.getView().findViewById(R.id.indicator), before.get(0)));
    }

    @Test
    public void addingEveryOtherChannelShowsTheNoMoreRowAndATapOnARowLeavingDoesNothing() throws Exception {
        View window = open();
        RecyclerView grid = window.findViewById(R.id.recy_channel);
        // The grid's adapter, read for item counts, view types and the observer below.
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        tap(find(window, "编辑"));
        // the count the grid is told, as RecyclerView keeps it from the adapter's notices
        int[] told = {adapter.getItemCount()};
        // Each insert or remove notice adjusts told. For example, starting from 20, a removal of 1
        // and an insertion of 1 leave 20, which must match getItemCount; a change made without its
        // notice makes the two differ.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        // Taps the last row while it is an other-channel row. Each tap moves that row into my
        // channels, so the last position is read again before each check, and the loop stops once
        // the last row is of another type.
        for (int p = adapter.getItemCount() - 1; adapter.getItemViewType(p) == ChannelAdapter.TYPE_OTHER_ITEM; p = adapter.getItemCount() - 1) {
            tap(grid.findViewHolderForAdapterPosition(p).itemView);
        }
        assertNotNull(find(window, "没有更多频道了"));
        // Every change to the adapter's count while adding the channels was announced to the grid.
        assertEquals(adapter.getItemCount(), told[0]);

        // a second tap on a channel while it leaves my channels (its row has no position then)
        View leaving = find(window, "科技");
        // Climbs to the clickable parent as tap() does, but without tap's 300 ms wait, so the
        // second click comes before the first click's change settles.
        while (!leaving.hasOnClickListeners()) {
            leaving = (View) leaving.getParent();
        }
        leaving.performClick();
        leaving.performClick();
        // Lets the main looper run for 300 ms so that both clicks' effects complete.
        AppTestSupport.runUntil(() -> null, 300);
        // The double click must not change the count without telling the grid.
        assertEquals(adapter.getItemCount(), told[0]);
        // 科技 is back among the other channels, so the no-more row is gone.
        assertNull(find(window, "没有更多频道了"));
    }
}
