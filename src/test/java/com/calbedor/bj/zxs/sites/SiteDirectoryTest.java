package com.calbedor.bj.zxs.sites;

import static com.calbedor.bj.zxs.sites.SitesTestSupport.WAIT;
import static com.calbedor.bj.zxs.sites.SitesTestSupport.waitList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.entity.NewsListEntity;
import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.fragment.DfHomeListFragment;
import com.calbedor.bj.zxs.fragment.ZhanDianListFragmentNew;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * C20 and its way into C19: the 站点 tab lists the sites of each kind; a row subscribes the site and
 * sets it as home; the mine tab lists the subscriptions; a site's name opens its page, the home
 * site with the bottom tabs, where its home channel lists the site's news. The home site cannot be
 * unsubscribed, and its row gives the main home back.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteDirectoryTest {

    @Test
    public void directorySubscribesSetsHomeAndOpensTheSite() throws Exception {
        AppTestSupport.startServer();
        Activity main = AppTestSupport.launchApp().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        RecyclerView list = waitList(main, ZhanDianListFragmentNew.class);
        View root = SitesTestSupport.shown(main, ZhanDianListFragmentNew.class).getView();
        // the bar keeps its 48dp for 我的订阅 under the status bar's padding
        View bar = root.findViewById(R.id.head_bar);
        float dp = bar.getResources().getDisplayMetrics().density;
        assertTrue(bar.getPaddingTop() > 0 && bar.getHeight() - bar.getPaddingTop() >= Math.round(48 * dp));
        assertEquals(Arrays.asList("北京", "上海", "广东"), names(list));
        root.findViewById(R.id.rbt_cns).performClick();
        assertEquals(Arrays.asList("周刊", "每日简报"), names(list));
        root.findViewById(R.id.rbt_df).performClick();

        // subscribe 北京, then set it as home through the dialog
        row(list, 0).findViewById(R.id.dingyue).performClick();
        assertTrue(SubscribeDataManager.getInstance().isSubscribed("bj"));
        assertTrue(AppTestSupport.waitFor(() -> "已订阅".contentEquals(text(list, R.id.dingyue)), WAIT));
        row(list, 0).findViewById(R.id.shouye).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals("bj", SubscribeDataManager.getInstance().getHomeEntity().getCname());
        assertTrue(AppTestSupport.waitFor(() -> "取消主页".contentEquals(text(list, R.id.shouye)), WAIT));
        // the home site cannot be unsubscribed
        row(list, 0).findViewById(R.id.dingyue).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "首页站点不能更改订阅".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(SubscribeDataManager.getInstance().isSubscribed("bj"));

        root.findViewById(R.id.rbt_mine).performClick();
        assertEquals(Arrays.asList("北京"), names(list));

        row(list, 0).findViewById(R.id.text).performClick();
        Intent site = AppTestSupport.nextStarted(WAIT);
        assertEquals(MainActivityZD.class.getName(), site.getComponent().getClassName());
        assertEquals("yes", site.getStringExtra("is_shouye"));
        Activity zd = AppTestSupport.launch(site).get();
        RecyclerView home = waitList(zd, DfHomeListFragment.class);
        // the site's carousel, its header, keeps its 190dp (the list is scrolled to its top, where
        // the header is added when the carousel comes after the rows)
        assertTrue(AppTestSupport.waitFor(() -> {
            home.scrollToPosition(0);
            return home.findViewById(R.id.viewpager) != null
                    && home.findViewById(R.id.viewpager).getHeight() == Math.round(190 * dp);
        }, WAIT));
        List<String> tabs = AppTestSupport.texts(zd.getWindow().getDecorView());
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("北京", "首页", "要闻", "文化")));
        assertTrue(zd.findViewById(R.id.main_tabs).isShown());
        @SuppressWarnings("unchecked")
        List<NewsListEntity> news = ((BaseQuickAdapter<NewsListEntity, ?>) home.getAdapter()).getData();
        assertTrue(news.size() > 0);
        assertTrue(news.stream().anyMatch(n -> "北京：地铁新线开通试运营".equals(n.getTitle())));

        // back in the directory, the home site's row gives the main home back
        row(list, 0).findViewById(R.id.shouye).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        assertEquals("main", SubscribeDataManager.getInstance().getHomeEntity().getName());
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        return AppTestSupport.runUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }, WAIT);
    }

    private static CharSequence text(RecyclerView list, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((SubscribeEntity) item).getName());
        }
        return names;
    }
}
