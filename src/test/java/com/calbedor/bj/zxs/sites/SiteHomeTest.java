/*
 * Drives a site's page in MainActivityZD under Robolectric. Each test finds a site in the lists
 * SubscribeDataManager loaded at app start, launches the page with the directory's extras, and
 * then checks what the shown fragment's list, layout, menu or started activities produce. The
 * before step starts the local server and the app, then blocks until the product list is
 * non-empty, because openSite can only find sites once those lists exist. Lists and taps go
 * through SitesTestSupport, which finds the visible fragment or text. The weekly-product test
 * briefly replaces the stub server with one that returns empty data, and restores it in a finally
 * block.
 */
package com.calbedor.bj.zxs.sites;

import static com.calbedor.bj.zxs.sites.SitesTestSupport.WAIT;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.tap;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.waitList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.api.entity.CnsProductPastNewsEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.fragment.HmHomeListFragment;
import com.calbedor.bj.zxs.fragment.PastWeekFragment;
import com.calbedor.bj.zxs.fragment.QxHomeListFragment;
import com.calbedor.bj.zxs.fragment.ZqNewsListOtherFragment;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * C19 (a site's page in MainActivityZD: its channels and home list by site kind, the menu that
 * subscribes and switches the site's push tag) and C21 (the weekly product's past issues).
 * Sites open with the extras the directory puts (ZhanDianListFragmentNew.openChannel).
 */
@RunWith(RobolectricTestRunner.class)
public class SiteHomeTest {

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startServer();
        // the app's start loads the site lists the pages look the site up in
        AppTestSupport.launchApp();
        // The product list stands as the signal that the startup lists have arrived; without this
        // wait, openSite could fail with "no site" before the startup request answers.
        assertTrue(AppTestSupport.waitFor(() -> SubscribeDataManager.getInstance().getCnsproductList().size() > 0, WAIT));
    }

    /**
     * Searches the difang, huamei, qiaoxiang and cnsproduct lists in that order and opens the
     * first exact name match, so a name present in two lists opens the earlier one. The extras
     * copy the site's name, logo, code, cname and fname the way the directory sends them, with
     * is_shouye set to "no".
     */
    private static Activity openSite(String name) throws ClassNotFoundException {
        SubscribeDataManager sites = SubscribeDataManager.getInstance();
        List<SubscribeEntity> all = new ArrayList<>(sites.getDifangList());
        all.addAll(sites.getHuameiList());
        all.addAll(sites.getQiaoxiangList());
        all.addAll(sites.getCnsproductList());
        for (SubscribeEntity site : all) {
            if (site.getName().equals(name)) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityZD.class)
                        .putExtra("shouye", site.getName()).putExtra("shouye_picture", site.getLogo())
                        .putExtra("shouye_code", site.getCode()).putExtra("shouye_cname", site.getCname())
                        .putExtra("shouye_fname", site.getFname()).putExtra("is_shouye", "no");
                return AppTestSupport.launch(intent).get();
            }
        }
        // An unknown name fails the test with the name in the message instead of returning null.
        throw new AssertionError("no site " + name);
    }

    /**
     * Waits until a shown fragment of that type has a list with items, then reads the adapter's
     * data as NewsListEntity titles; any other item type would fail the cast.
     */
    private static List<String> titles(Activity activity, Class<? extends Fragment> type) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) waitList(activity, type).getAdapter()).getData()) {
            titles.add(((NewsListEntity) item).getTitle());
        }
        return titles;
    }

    /** Each site kind gets its own home list, and a site's channel tab lists that channel only. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void siteKindsAndChannelsListTheirOwnNews() throws Exception {
        // A huamei site must show HmHomeListFragment, with this media's article among its items.
        Activity europe = openSite("欧洲华人报");
        assertTrue(titles(europe, HmHomeListFragment.class).contains("欧洲华人社团举办中文教育论坛"));
        // the media's logo fits within the 75dp header
        View logo = (View) europe.findViewById(R.id.hm_head).getParent();
        View header = (View) logo.getParent();
        assertTrue(logo.getTop() >= header.getPaddingTop() && logo.getBottom() <= header.getHeight() - header.getPaddingBottom());
        // a two-line summary is whole within it
        Activity america = openSite("美洲侨报");
        // The summary exists only after the list binds, so it is polled until it is present and
        // laid out on exactly two lines.
        assertTrue(AppTestSupport.waitFor(() -> america.findViewById(R.id.hm_summary) != null
                && ((TextView) america.findViewById(R.id.hm_summary)).getLineCount() == 2, WAIT));
        TextView summary = america.findViewById(R.id.hm_summary);
        View column = (View) summary.getParent();
        View row = (View) column.getParent();
        // Equal layout and view heights mean the TextView cuts off none of its text; the next
        // check keeps the text column above the row's bottom padding.
        assertEquals(summary.getLayout().getHeight(), summary.getHeight());
        assertTrue(column.getBottom() <= row.getHeight() - row.getPaddingBottom());
        // A qiaoxiang site gets QxHomeListFragment instead of the huamei list.
        assertTrue(titles(openSite("江门"), QxHomeListFragment.class).contains("江门：侨乡碉楼迎来暑期游客"));

        Activity beijing = openSite("北京");
        tap(beijing, "文化");
        // After tapping a channel tab, the list must hold exactly that channel's one title.
        // waitFor retries because the previous channel's list can still be the shown one for a
        // while.
        assertTrue(AppTestSupport.waitFor(() -> titleList(beijing).equals(Arrays.asList("北京：中轴线文化展开幕")), WAIT));
        tap(beijing, "要闻");
        // Switching to the other tab must show its two items and drop the first channel's item, so
        // the tabs do not share one list's data.
        assertTrue(AppTestSupport.waitFor(() -> titleList(beijing).containsAll(Arrays.asList("北京：地铁新线开通试运营", "北京：胡同里的口袋公园开放"))
                && !titleList(beijing).contains("北京：中轴线文化展开幕"), WAIT));
    }

    /**
     * Wraps titles for use inside waitFor lambdas, which cannot throw the checked
     * InterruptedException.
     */
    private static List<String> titleList(Activity activity) {
        try {
            return titles(activity, ZqNewsListOtherFragment.class);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The menu subscribes the site; its push tag is switched on; search opens for the site. */
    @Test
    public void siteMenuSubscribesAsksForThePushTagAndSearches() throws Exception {
        // Seeds the stored push-area list with an entry whose cname is sh before the page opens;
        // the push step later expects this site's tag to be switched on.
        SPUtil.putString(RuntimeEnvironment.getApplication(), "areas_push_list", "[{\"name\":\"上海\",\"cname\":\"sh\"}]");
        Activity shanghai = openSite("上海");
        waitList(shanghai, ZqNewsListOtherFragment.class);
        // The site starts unsubscribed, so the subscribe item's effect is visible as a change.
        assertFalse(SubscribeDataManager.getInstance().isSubscribed("sh"));

        menu(shanghai, "订阅");
        assertTrue(SubscribeDataManager.getInstance().isSubscribed("sh"));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

        menu(shanghai, "打开本地推送");
        // Unlike the subscribe toast, the push confirmation is polled for. Afterwards the stored
        // tag list must contain the site's cname.
        assertTrue(AppTestSupport.waitFor(() -> "已打开本地推送".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(SPUtil.getStringList(shanghai, "all_jpush_tags").contains("sh"));

        menu(shanghai, "搜索");
        // Search must open NewsSearchActivity scoped to this site, carrying its cname and name.
        Intent search = AppTestSupport.nextStarted(WAIT);
        assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("sh", search.getStringExtra("cname"));
        assertEquals("上海", search.getStringExtra("shouye"));
    }

    /**
     * Clicks the settings button, takes the newest popup window, finds the item by its visible
     * text and clicks it. If the item is missing, the error lists the popup's texts. The runUntil
     * call, whose condition always yields null, only lets queued work run for up to 300 ms.
     */
    private static void menu(Activity site, String item) throws InterruptedException {
        site.findViewById(R.id.shouye_setting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = SitesTestSupport.textView(popup.getContentView(), item);
        if (row == null) {
            throw new AssertionError("no menu item " + item + " in " + AppTestSupport.texts(popup.getContentView()));
        }
        row.performClick();
        AppTestSupport.runUntil(() -> null, 300);
    }

    /** C21: the weekly product opens its past issues: the newest as the cover, the others in the grid. */
    @Test
    public void weeklyProductShowsPastIssues() throws Exception {
        // A cnsproduct site opens PastWeekFragment instead of a news list.
        Activity weekly = openSite("周刊");
        RecyclerView grid = waitList(weekly, PastWeekFragment.class);
        PastWeekFragment fragment = SitesTestSupport.shown(weekly, PastWeekFragment.class);
        View root = fragment.getView();
        assertEquals("绿色家园", ((TextView) root.findViewById(R.id.tv_title_past_week)).getText().toString());
        List<String> issues = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            issues.add(((CnsProductPastNewsEntity) item).title);
        }
        // Only the older issues fill the grid, in the server's order; the newest is the cover and
        // is absent from the grid.
        assertEquals(Arrays.asList("毕业季", "夏日出行"), issues);
        assertTrue(root.findViewById(R.id.cnw_back).isShown());
        // the cover sits below the title bar
        assertTrue(root.findViewById(R.id.iv_logo_past_week).getTop() >= root.findViewById(R.id.head_top).getBottom());

        // Tapping the cover opens NewsZTActivity with the cover issue's id.
        root.findViewById(R.id.iv_logo_past_week).performClick();
        Intent topic = AppTestSupport.nextStarted(WAIT);
        assertEquals(NewsZTActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("zt100", topic.getStringExtra("id"));

        // a server that has no issues, asked by a font change's reload and by a pull: the cover stays, no error shows
        StubServer.stop();
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"msgcode\":0,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            // The font-change handler and then the refresh layout's i() are called, each followed
            // by a pause so their requests reach the empty server.
            fragment.onChangeTextFont(new ChangeTextFont());
            AppTestSupport.runUntil(() -> null, 1_000);
            ((RefreshLayout) root.findViewById(com.cns.mc.international.R.id.refreshLayout)).i();
            AppTestSupport.runUntil(() -> null, 2_000);
        } finally {
            empty.stop(0);
            StubServer.start();
        }
        // Empty answers must not count as network failures, and the cover title loaded earlier
        // must remain.
        assertFalse(ShadowToast.showedToast("无法访问，请检查网络"));
        assertFalse(ShadowToast.showedToast("无法连接网络"));
        assertEquals("绿色家园", ((TextView) root.findViewById(R.id.tv_title_past_week)).getText().toString());
    }
}
