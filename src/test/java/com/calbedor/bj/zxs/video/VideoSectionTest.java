/*
 * Exercises the video and media sections of the running app against the stub server started before
 * each test. Each test opens a bottom tab of main_tabs, waits for a list fragment with waitList,
 * taps sub-tabs by their labels, and reads row titles through titles. The like test also calls
 * GetVidListApi directly, outside the UI, to read back what the server holds after the click.
 */
package com.calbedor.bj.zxs.video;

import static com.calbedor.bj.zxs.sites.SitesTestSupport.WAIT;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.tap;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.waitList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.CallBack;
import com.api.entity.LiveListEntity;
import com.api.entity.VidListEntity;
import com.api.entity.YXVideoListEntity;
import com.api.exception.ApiException;
import com.api.service.GetVidListApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.fragment.YXImgListFragment;
import com.calbedor.bj.zxs.fragment.YXLiveListFragmet;
import com.calbedor.bj.zxs.fragment.YXVideoListFragment;
import com.calbedor.bj.zxs.fragment.news.NewsVideoListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The 视频 tab (VideoFragment with its sub-channels), the video channel rows (related videos, like)
 * and the 影像 tab (video / live / picture sub-tabs), reached from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

    private Activity main;

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startServer();
        main = AppTestSupport.launchApp().get();
    }

    /**
     * Index 1 opens the 视频 tab and 3 the 影像 tab in these tests.
     */
    private void bottomTab(int index) {
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads titles from the adapter's data, so rows not yet bound still count and the footer
        // never does.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // VidListEntity and LiveListEntity are checked by type; any other item is cast to
            // YXVideoListEntity.
            titles.add(item instanceof VidListEntity ? ((VidListEntity) item).getTitle()
                    : item instanceof LiveListEntity ? ((LiveListEntity) item).getTitle() : ((YXVideoListEntity) item).getTitle());
        }
        return titles;
    }

    /** C12: the sub-channels come from the server, and each shows its own videos. */
    @Test
    public void videoTabShowsSubChannelsAndTheirVideos() throws Exception {
        bottomTab(1);
        RecyclerView all = waitList(main, NewsVideoListFragment.class);
        // containsAll rather than equals: the list may hold other rows beside these three.
        assertTrue(titles(all).containsAll(Arrays.asList("视频：城市河道治理后水清岸绿", "视频：少年棒球队的夏天", "视频：一碗面的手艺")));

        tap(main, "体育");
        // Each poll looks the list up again, so it reads whichever list the fragment shows; the
        // wait ends only on exactly these two titles in this order.
        assertTrue(AppTestSupport.waitFor(() -> titles(waitListQuietly(NewsVideoListFragment.class))
                .equals(Arrays.asList("视频：少年棒球队的夏天", "视频：龙舟训练热火朝天")), WAIT));
    }

    /**
     * Wraps the checked InterruptedException so the lookup can sit inside a lambda condition.
     */
    private RecyclerView waitListQuietly(Class<NewsVideoListFragment> type) {
        try {
            return waitList(main, type);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** C11: a row plays its video then its channel's others (related videos); a like goes to the server once. */
    @Test
    public void videoRowShowsRelatedVideosAndCountsALike() throws Exception {
        bottomTab(1);
        tap(main, "新闻");
        // Waits for the 新闻 channel's two rows; the result is not asserted, and the checks below
        // fail if the rows never come.
        AppTestSupport.waitFor(() -> titles(waitListQuietly(NewsVideoListFragment.class)).size() == 2, WAIT);
        RecyclerView list = waitList(main, NewsVideoListFragment.class);
        // findViewHolderForAdapterPosition needs the row laid out; position 0 is the first row
        // once the list has loaded.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        VidListEntity first = (VidListEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        RecyclerView related = (RecyclerView) row.findViewById(R.id.rv_recom);
        // The related list starts with the row's own video, then the channel's other one.
        assertEquals(Arrays.asList(first.getTitle(), "视频：无人机巡检保障电网安全"), titles(related));

        // Like count as the row's entity holds it before the click.
        int before = first.getQiang();
        TextView count = (TextView) row.findViewById(R.id.tv_zan_count);
        row.findViewById(R.id.iv_zan).performClick();
        // Polls the label until it reads exactly one more, for example 5 becomes 6.
        assertTrue(AppTestSupport.waitFor(() -> count.getText().toString().equals(String.valueOf(before + 1)), WAIT));

        AtomicReference<List<VidListEntity>> fresh = new AtomicReference<>();
        // A separate page-1 request for the same list shows the like was stored on the server, not
        // only counted in the row.
        new GetVidListApi(main).loadVidListExcluding(1, "sp_xw", "chs", null, new CallBack<List<VidListEntity>>() {
            @Override
            public void onSuccess(List<VidListEntity> data) {
                fresh.set(data);
            }

            @Override
            public void onError(ApiException e) {
                // If the request fails, fresh is never set and the wait below fails.
                throw new AssertionError(e);
            }
        });
        assertTrue(AppTestSupport.waitFor(() -> fresh.get() != null, WAIT));
        // Exactly one more, not two: the click sent a single like.
        assertEquals(before + 1, fresh.get().get(0).getQiang());
    }

    /** C15: the 影像 tab's video, live and picture sub-tabs each list their kind from the server; a picture row shows its cover. */
    @Test
    public void mediaTabShowsVideosLivesAndPictures() throws Exception {
        bottomTab(3);
        assertTrue(titles(waitList(main, YXVideoListFragment.class)).contains("视频：龙舟训练热火朝天"));
        tap(main, "直播");
        // The live list must hold rows and not the video list's title, so the two sub-tabs do not
        // show the same data.
        List<String> lives = titles(waitList(main, YXLiveListFragmet.class));
        assertTrue(lives.toString(), !lives.isEmpty() && !lives.contains("视频：龙舟训练热火朝天"));
        tap(main, "图片");
        RecyclerView pictureList = waitList(main, YXImgListFragment.class);
        List<String> pictures = titles(pictureList);
        // Pictures must hold rows and must not repeat every live title.
        assertTrue(pictures.toString(), !pictures.isEmpty() && !pictures.containsAll(lives));
        // Polls until the first child's iv_wk_cover holds a BitmapDrawable, meaning a bitmap has
        // been set on it.
        assertTrue(AppTestSupport.waitFor(() -> pictureList.getChildCount() > 0 && ((ImageView) pictureList.getChildAt(0)
                .findViewById(R.id.iv_wk_cover)).getDrawable() instanceof BitmapDrawable, WAIT));
    }
}
