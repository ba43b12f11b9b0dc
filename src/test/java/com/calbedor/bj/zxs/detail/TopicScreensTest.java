/*
 * Robolectric tests that open topic, list, site, campaign and push screens with the extras their
 * callers put, then check what each one shows and which screen a tap starts. tapRow finds a title
 * and clicks the RecyclerView row that holds it. DetailTestSupport.open starts the server and
 * builds the activity, and started() checks the next intent the app sent. Some tests change state
 * that other code reads: the active network, the user token, the signed-in user and AppManager's
 * activity stack. The test that takes the network away puts it back itself.
 */
package com.calbedor.bj.zxs.detail;

import static com.calbedor.bj.zxs.detail.DetailTestSupport.WAIT;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.open;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.shows;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.started;
import static com.calbedor.bj.zxs.detail.DetailTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.entity.NewsSpecialParentListEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.HMActivity;
import com.calbedor.bj.zxs.activity.MoreNewsListActivity;
import com.calbedor.bj.zxs.activity.SplashActivity;
import com.calbedor.bj.zxs.activity.SubcribeActivity;
import com.calbedor.bj.zxs.activity.WebToAppActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTMoreActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.fragment.news.NewsDtZtFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 12's other screens, each opened with the extras its callers put: special topics (NewsZT,
 * NewsZTScroll, NewsZTMore, NewsZTWeb), the more-news list, an overseas media site's home, the
 * site manager, campaigns (EventActivity) and the push notification's target (WebToAppActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    /**
     * Waits for the title to show, then climbs the parents until it reaches the direct child of a
     * RecyclerView, which is the row view itself. It clicks that row rather than the title's
     * TextView.
     */
    private static void tapRow(Activity activity, String title) throws Exception {
        assertTrue(shows(activity, title));
        View row = DetailTestSupport.find(activity.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void aTopicShowsItsColumnsAndAColumnsMoreListsThatColumn() throws Exception {
        NewsZTActivity topic = open(NewsZTActivity.class, "id", "zt100", "title", "绿色家园");
        assertTrue(shows(topic, "最新报道"));
        assertTrue(shows(topic, "多地发布高温提示 提醒公众做好防暑"));
        // The first column's "more" link must start NewsZTMoreActivity with that column's name in
        // the "name" extra.
        tap(topic.getWindow().getDecorView(), "更多");
        Intent intent = started(NewsZTMoreActivity.class);
        assertEquals("最新报道", intent.getStringExtra("name"));

        NewsZTMoreActivity more = open(intent, NewsZTMoreActivity.class);
        assertTrue(shows(more, "多地发布高温提示 提醒公众做好防暑"));
        // The list is the RecyclerView inside zt_more_list; its id comes from the
        // com.cns.mc.international R class, not the app's own.
        RecyclerView list = more.findViewById(R.id.zt_more_list).findViewById(com.cns.mc.international.R.id.recyclerView);
        // The more screen must list six stories for this column.
        assertEquals(6, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        tapRow(more, "今年汛期防汛准备工作基本就绪");
        // Tapping a row must open the detail screen for that story's id, 10008.
        assertEquals("10008", started(NewsZwDetailsActivity.class).getStringExtra("id"));
        // Back must finish the more screen.
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void aTopicsCarouselIsSizedByItsColumnAndCaptionsItsFirstStory() throws Exception {
        NewsZTActivity topic = open(NewsZTActivity.class, "id", "zt100", "title", "绿色家园");
        assertTrue(shows(topic, "焦点"));
        View pager = topic.findViewById(R.id.vp_item_swiperbar);
        TextView caption = topic.findViewById(R.id.tv_title_swiperbar);
        // The carousel's height is half its width under integer division; for example, a width of
        // 1000 gives a height of 500.
        assertEquals(pager.getLayoutParams().width / 2, pager.getLayoutParams().height);
        // within the rows' side margins, its dots over its foot
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The pager's left edge in the window must equal the x12 dimension, the same side margin
        // the rows use.
        assertEquals(topic.getResources().getDimensionPixelSize(R.dimen.x12), at[0]);
        View dots = topic.findViewById(R.id.swiperbar_indicator_lay);
        // The dots must be shown and lie inside the pager, below its top and no lower than its
        // bottom.
        assertTrue(dots.isShown() && dots.getTop() > pager.getTop() && dots.getBottom() <= pager.getBottom());
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals("多地推进老旧小区改造 加装电梯惠及居民", caption.getText().toString());
    }

    @Test
    public void topicRowsBindWithoutAPictureCountOrCarouselItemsAndReadAPaddedCount() throws Exception {
        NewsZTActivity topic = open(NewsZTActivity.class, "id", "zt100", "title", "绿色家园");
        assertTrue(shows(topic, "最新报道"));
        // the topic's columns as the server might give them: picture rows of each layout without a
        // count and with " 7 ", and a carousel without items
        String pic = "'http://img.news.example/news/x.png'";
        // Each of the four showType values adds two beans, one with no picCount and one with " 7
        // ", so the list column gets 8 beans.
        StringBuilder beans = new StringBuilder();
        for (String showType : new String[]{"m0", "m1", "m2", "m3"}) {
            String bean = "{classify:'pic',id:'30001',title:'图集',picture:" + pic + ",appPic1:" + pic + ",appPic2:" + pic + ",appPic3:" + pic
                    + ",showType:'" + showType + "'";
            // A comma goes only before each pair after the first. Each pair closes the first bean
            // with "}," and the second with its picCount and "}".
            beans.append(beans.length() == 0 ? "" : ",").append(bean).append("},").append(bean).append(",picCount:' 7 '}");
        }
        // Gson reads this single-quoted JSON with unquoted names leniently. The second column is a
        // carousel with no itemBeans, which must also bind without failing.
        List<NewsSpecialParentListEntity> columns = new Gson().fromJson("[{colname:'图集',newstype:'list',isShow:'yes',itemBeans:[" + beans + "]},"
                + "{colname:'焦点',newstype:'swiperbar',ratio:'0.5',isShow:'yes'}]", new TypeToken<List<NewsSpecialParentListEntity>>() {
        }.getType());
        ((NewsDtZtFragment) topic.getSupportFragmentManager().findFragmentById(R.id.news_fragment_container)).buildDisplayList(columns);
        RecyclerView list = topic.findViewById(com.cns.mc.international.R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The display list was rebuilt directly on the fragment, so the adapter is told to rebind
        // every row.
        adapter.notifyDataSetChanged();
        List<String> counts = new ArrayList<>();
        // Every adapter position, headers included, is scrolled into view, and the test waits
        // until its holder exists, so every row gets bound.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            View row = AppTestSupport.runUntil(() -> list.findViewHolderForAdapterPosition(position), WAIT).itemView;
            // Subtracting the header count turns the adapter position into a data index. The null
            // checks skip rows that are not data rows or whose bean has no count.
            NewsSpecialParentListEntity item = (NewsSpecialParentListEntity) adapter.getItem(position - adapter.getHeaderLayoutCount());
            if (item != null && item.getNewsSpecialChildListBean() != null && item.getNewsSpecialChildListBean().getPicCount() != null) {
                // Each layout uses its own count view, so whichever of the four ids the row has is
                // read.
                for (int id : new int[]{R.id.left_picCount, R.id.pic_picCount, R.id.two_img_picCount, R.id.imgs_picCount}) {
                    if (row.findViewById(id) != null) {
                        counts.add(((TextView) row.findViewById(id)).getText().toString().trim());
                    }
                }
            }
        }
        // Exactly four trimmed "7"s are expected, one for each layout's counted bean. Beans
        // without a count must add nothing.
        assertEquals(Arrays.asList("7", "7", "7", "7"), counts);
    }

    @Test
    public void aHotTopicShowsItsColumnsAndARowOpensItsStory() throws Exception {
        NewsZTScrollActivity topic = open(NewsZTScrollActivity.class, "id", "zt102", "title", "夏日出行");
        assertTrue(shows(topic, "出行"));
        tapRow(topic, "全国铁路暑运将于7月1日启动");
        // A row of the hot topic opens its story, id 10003, in the detail screen.
        assertEquals("10003", started(NewsZwDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void aWebTopicOfflineOffersToTryAgainAndItsSheetOpensTheBrowser() throws Exception {
        String link = "http://www.news-site.example/m/10001.html";
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline part.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // Setting no active network makes the screen open offline: it shows the error view and
        // loads no URL.
        shadowOf(network).setActiveNetworkInfo(null);
        NewsZTWebActivity page = open(NewsZTWebActivity.class, "isLinked", link, "id", "10001", "title", "专题页");
        WebView web = page.findViewById(R.id.news_web);
        assertTrue(page.findViewById(R.id.news_web_error).isShown());
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, tapping the error view must load the link and hide the error
        // view.
        page.findViewById(R.id.news_web_error).performClick();
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.news_web_error).isShown());

        tap(page.getWindow().getDecorView(), "分享");
        // The share sheet's open-in-browser row must send an ACTION_VIEW intent whose data is the
        // link.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.open_in_browser));
        Intent browser = AppTestSupport.nextStarted(DetailTestSupport.WAIT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void theMoreNewsListShowsTheColumnItWasOpenedFor() throws Exception {
        // A plain host activity is built only so the static start helper can create the intent the
        // way callers do. The arguments are the column key and its name in simplified and in
        // traditional script.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreNewsListActivity.start(host, "editor", "时政看点", "時政看點");
        MoreNewsListActivity more = open(started(MoreNewsListActivity.class), MoreNewsListActivity.class);
        assertTrue(shows(more, "时政看点"));
        // The list loads after the title shows, so the test waits for a shown list.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shownList(more.getWindow().getDecorView()) != null, DetailTestSupport.WAIT));
    }

    @Test
    public void anOverseasMediaSiteShowsItsNews() throws Exception {
        HMActivity site = open(HMActivity.class, "cname", "hm_om");
        // The site's news list must show a story fetched for the "hm_om" site.
        assertTrue(shows(site, "欧洲华人社团举办中文教育论坛"));
    }

    @Test
    public void theSiteManagerOpensOnTheTabItIsAskedFor() throws Exception {
        // the directory shows the site lists the news home fetched at the app's start
        AppTestSupport.startServer();
        // The directory uses site lists fetched when the app starts, so the main screen is
        // launched first. The wait of up to 60 000 ms lets its list appear.
        Activity main = AppTestSupport.launchApp().get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.shownList(main.getWindow().getDecorView()) != null, 60_000));
        SubcribeActivity sites = open(SubcribeActivity.newIntent(main, 2), SubcribeActivity.class);
        // A tab argument of 2 must open with rbt_hm checked, and that tab must list its site.
        assertEquals(R.id.rbt_hm, ((RadioGroup) sites.findViewById(R.id.radiogroup_dy)).getCheckedRadioButtonId());
        assertTrue(shows(sites, "欧洲华人报"));
    }

    @Test
    public void aCampaignOpensItsLinkSignedOutAndTheUserCentresAddressSignedIn() throws Exception {
        String link = "http://www.newsapp.example/shop/index.html";
        EventActivity signedOut = open(EventActivity.class, "isLinked", link);
        // Signed out, the campaign loads its link unchanged.
        assertEquals(link, shadowOf((WebView) signedOut.findViewById(R.id.news_web)).getLastLoadedUrl());

        String user = DetailTestSupport.signIn();
        WebView signedIn = open(EventActivity.class, "isLinked", link).findViewById(R.id.news_web);
        // Signed in, the address is built after a call to the server, so the test waits until a
        // URL has been loaded.
        assertTrue(AppTestSupport.waitFor(() -> signedIn.isShown() && shadowOf(signedIn).getLastLoadedUrl() != null, DetailTestSupport.WAIT));
        String address = shadowOf(signedIn).getLastLoadedUrl();
        // The loaded address must start with the autologin path carrying the user's id and must
        // contain the original link.
        assertTrue(address, address.startsWith("http://www.newsapp.example/shop/autologin?uid=" + user + "&") && address.contains(link));

        // a token the user centre no longer knows: the retry text shows
        AppConstant.userToken = "not-a-token";
        EventActivity refused = open(EventActivity.class, "isLinked", link);
        // With the token refused, no page is loaded and the retry view must show.
        assertTrue(AppTestSupport.waitFor(() -> refused.findViewById(R.id.news_web_error).isShown(), DetailTestSupport.WAIT));
    }

    @Test
    public void aPushOpensItsItemAboveTheStartAndAnUnknownKindOpensNothing() throws Exception {
        // a phone's process starts with no screen open (the stack outlives a test here)
        AppManager.getInstance().getActivityStack().clear();
        WebToAppActivity push = open(WebToAppActivity.class, "classify", "zw", "id", "10001", "title", "多地推进老旧小区改造");
        // the start goes beneath the story, since the main page is not open
        Intent story = started(NewsZwDetailsActivity.class);
        assertEquals("10001", story.getStringExtra("id"));
        // The splash screen must be started after the story, so it ends up beneath it.
        started(SplashActivity.class);
        assertTrue(push.isFinishing());

        WebToAppActivity webTopic = open(WebToAppActivity.class, "classify", "zt", "id", "zt9");
        // A push of classify "zt" starts nothing at all, and the push screen still finishes.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(webTopic.isFinishing());
    }
}
