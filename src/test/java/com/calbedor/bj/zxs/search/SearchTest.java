/*
 * Drives search through the UI after startApp launches the app against the test server: the news
 * home's rotating hot word, the search screen's hot words and history, and the news and live
 * result tabs. Results are read from the adapters of the RecyclerViews shown by
 * NewsSearchListFragment and LiveSearchListFragment. The sites-found list (SearchZdAdapter) and
 * the media article row (HmSearchAdapter) are found by walking the view tree for a RecyclerView
 * holding that adapter type. Each search is typed into search_input and sent with search_go, and
 * the history saved in SPUtil under HISTORY_SEARCH lists the newest word first.
 */
package com.calbedor.bj.zxs.search;

import static com.calbedor.bj.zxs.sites.SitesTestSupport.WAIT;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.waitList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.api.entity.LiveListEntity;
import com.api.entity.NewsListEntity;
import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.HMActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.adapter.HmSearchAdapter;
import com.calbedor.bj.zxs.adapter.SearchZdAdapter;
import com.calbedor.bj.zxs.fragment.search.LiveSearchListFragment;
import com.calbedor.bj.zxs.fragment.search.NewsSearchListFragment;
import com.calbedor.bj.zxs.sites.SitesTestSupport;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * E23: search, from the news home's rotating hot word and from the search screen: the search
 * home (hot words, history), results through GetSearchListApi with the overseas-media header and
 * the sites found, and the answer when nothing is found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Activity main;

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startServer();
        main = AppTestSupport.launchApp().get();
    }

    private static List<String> results(Activity search) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // waitList waits for the news results list before its adapter's data is read as
        // NewsListEntity titles, which is why this method can throw InterruptedException.
        for (Object item : ((BaseQuickAdapter<?, ?>) waitList(search, NewsSearchListFragment.class).getAdapter()).getData()) {
            titles.add(((NewsListEntity) item).getTitle());
        }
        return titles;
    }

    /** The hot word rotating in the news home's search box opens its results. */
    @Test
    public void hotWordInTheNewsHomeOpensItsResults() throws Exception {
        // runUntil polls until a view showing the word appears, because the hot word loads from
        // the server after launch.
        View word = AppTestSupport.runUntil(() -> SitesTestSupport.textView(main.getWindow().getDecorView(), "夏粮收购"), WAIT);
        ((View) word.getParent()).performClick();
        Intent intent = AppTestSupport.nextStarted(WAIT);
        assertEquals(NewsSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = AppTestSupport.launch(intent).get();
        assertEquals(Arrays.asList("夏粮收购陆续展开 各地保障农民顺畅售粮"), results(search));
        // Opening a hot word also saves it as the only history entry.
        assertEquals(Arrays.asList("夏粮收购"), SPUtil.getStringList(search, SharePreferences.HISTORY_SEARCH));
    }

    /** Other words give other results; a media found gets its header, sites found open; no match says so. */
    @Test
    public void searchScreenFindsNewsMediaAndSites() throws Exception {
        Activity search = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class)
                .putExtra("type", "main")).get();
        List<String> words = AppTestSupport.runUntil(() -> {
            List<String> shown = AppTestSupport.texts(search.findViewById(R.id.search_hot_words));
            // Returning null until exactly six words are shown keeps runUntil polling through
            // partial loads.
            return shown.size() == 6 ? shown : null;
        }, WAIT);
        assertEquals(Arrays.asList("夏粮收购", "暑运", "高温", "乒乓球", "荷花", "数字人民币"), words);

        searchFor(search, "欧洲");
        assertTrue(AppTestSupport.waitFor(() -> titles(search).equals(Arrays.asList("欧洲华人社团举办中文教育论坛", "欧洲华人青年创业交流会举行")), WAIT));
        View results = SitesTestSupport.shown(search, NewsSearchListFragment.class).getView();
        // The media header, found through its hm_theme_dy subscribe button, is added after the
        // titles, so the test waits for it separately.
        assertTrue(AppTestSupport.waitFor(() -> results.findViewById(R.id.hm_theme_dy) != null, WAIT));
        results.findViewById(R.id.hm_theme_dy).performClick();
        assertTrue(SubscribeDataManager.getInstance().isSubscribed("hm_om"));
        clickRow(search, "欧洲华人报");
        Intent media = AppTestSupport.nextStarted(WAIT);
        assertEquals(HMActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("hm_om", media.getStringExtra("cname"));
        // the row of the media's articles: an article opens itself, the card at its end the media
        RecyclerView articles = list(search.getWindow().getDecorView(), HmSearchAdapter.class);
        NewsListEntity first = (NewsListEntity) ((BaseQuickAdapter<?, ?>) articles.getAdapter()).getItem(0);
        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(first.getId(), AppTestSupport.nextStarted(WAIT).getStringExtra("id"));
        int more = articles.getAdapter().getItemCount() - 1;
        // The last item may be off screen without a bound holder, so the list is scrolled and
        // runUntil waits for the holder before the click.
        articles.scrollToPosition(more);
        AppTestSupport.runUntil(() -> articles.findViewHolderForAdapterPosition(more), WAIT).itemView.performClick();
        assertEquals("hm_om", AppTestSupport.nextStarted(WAIT).getStringExtra("cname"));

        searchFor(search, "北京");
        assertTrue(AppTestSupport.waitFor(() -> titles(search).size() == 3 && titles(search).contains("北京：中轴线文化展开幕"), WAIT));
        clickRow(search, "北京");
        Intent site = AppTestSupport.nextStarted(WAIT);
        assertEquals(MainActivityZD.class.getName(), site.getComponent().getClassName());
        assertEquals("difang", site.getStringExtra("shouye_code"));
        assertEquals("bj", site.getStringExtra("shouye_cname"));

        searchFor(search, "火星基地");
        // The empty-result text is searched in the same results view as before, since the fragment
        // stays in place between searches.
        assertTrue(AppTestSupport.waitFor(() -> SitesTestSupport.textView(results, "没有搜索结果") != null, WAIT));
        // Three searches in order 欧洲, 北京 and 火星基地 are read back newest first.
        assertEquals(Arrays.asList("火星基地", "北京", "欧洲"), SPUtil.getStringList(search, SharePreferences.HISTORY_SEARCH));

        // a media found that the media list lacks: its subscribe button leaves the earlier media alone
        List<SubscribeEntity> listed = new ArrayList<>(SubscribeDataManager.getInstance().getHuameiList());
        // Removing hm_mz from the saved media list sets up a found media that the list lacks.
        listed.removeIf(entity -> "hm_mz".equals(entity.getCname()));
        SubscribeDataManager.getInstance().saveHuameiList(listed);
        searchFor(search, "美洲");
        assertTrue(AppTestSupport.waitFor(() -> results.findViewById(R.id.hm_theme_name) != null
                && "美洲侨报".equals(((TextView) results.findViewById(R.id.hm_theme_name)).getText().toString()), WAIT));
        results.findViewById(R.id.hm_theme_dy).performClick();
        assertTrue(SubscribeDataManager.getInstance().isSubscribed("hm_om"));
        assertFalse(SubscribeDataManager.getInstance().isSubscribed("hm_mz"));
    }

    /** A live's title finds the live under the 直播 tab, in the rows of the live list, and opens its page. */
    @Test
    public void theLivesFoundShowUnderTheirTabAndOpenTheLive() throws Exception {
        Activity search = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class)
                .putExtra("searchword", "端午龙舟赛")).get();
        search.findViewById(R.id.search_tab_live).performClick();
        RecyclerView lives = waitList(search, LiveSearchListFragment.class);
        assertEquals("50004", ((LiveListEntity) ((BaseQuickAdapter<?, ?>) lives.getAdapter()).getData().get(0)).getId());
        assertTrue(AppTestSupport.texts(lives).contains("预告：端午龙舟赛"));
        // The first child is the row of item 0, whose id was checked as 50004 just above.
        lives.getChildAt(0).performClick();
        Intent live = AppTestSupport.nextStarted(WAIT);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("50004", live.getStringExtra("id"));
    }

    /**
     * The wrapper turns InterruptedException into an unchecked exception so results can be called
     * inside waitFor lambdas.
     */
    private static List<String> titles(Activity search) {
        try {
            return results(search);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void searchFor(Activity search, String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        search.findViewById(R.id.search_go).performClick();
    }

    /** Taps the row of the sites-found list (SearchZdAdapter) that shows {@code text}. */
    private static void clickRow(Activity search, String text) throws InterruptedException {
        // The sites-found list may not exist yet, so null keeps polling until both the list and a
        // view showing the text are there.
        View view = AppTestSupport.runUntil(() -> {
            RecyclerView sites = list(search.getWindow().getDecorView(), SearchZdAdapter.class);
            return sites == null ? null : SitesTestSupport.textView(sites, text);
        }, WAIT);
        // Climbing up to the RecyclerView's direct child reaches the row's itemView, where the
        // row's click is handled.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView whose adapter is an
     * instance of adapterType, or null when the tree has none.
     */
    private static RecyclerView list(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
