/*
 * Keeps five tab fragments in one container, adding each on its first show and only hiding and
 * showing it after that. currentTab is shared by switchTab, onTabClick and switchToFragment, and
 * is -1 until the first switch. Other screens can call switchTab, switchToFragment and
 * openMoreColumns to move between tabs. The static maskView is set in onCreate and cleared in
 * onDestroy, but only when it still belongs to this instance.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.fragment.MineFragment;
import com.calbedor.bj.zxs.fragment.VideoFragment;
import com.calbedor.bj.zxs.fragment.YingXiangFragment;
import com.calbedor.bj.zxs.fragment.ZhanDianListFragmentNew;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.view.dialog.ChannelManageDialog;

import java.util.ArrayList;

/**
 * 首页：底部五个标签，依次是新闻（NewsFragment）、视频、站点、影像和我的。每个标签的 Fragment 第一次
 * 切到时才添加，之后只显示或隐藏；再次点击当前标签时通知该 Fragment（onFragmentShown）。
 * Extra "change_tab" = "tab_zd" 打开站点标签。
 */
public class MainActivity extends BaseActivity {

    /**
     * 站点菜单弹出时盖住页面的遮罩，NewsZDFragment 显示和隐藏它。
     */
    public static View maskView;

    /**
     * Its order must match the radio buttons in main_tabs. A click index is used directly as a
     * list index, openMoreColumns casts index 0 to NewsFragment, and "tab_zd" maps to index 2.
     */
    private final ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private RadioGroup tabGroup;
    /**
     * -1 means no tab is shown yet, so the first switchTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_main);
        maskView = findViewById(R.id.mask_view);

        // 影像标签列出全部站点的视频、直播和图片，所以 cname 和 code 为空
        Bundle media = new Bundle();
        media.putString("name", getString(R.string.main_tab_media));
        media.putString("cname", "");
        media.putString("code", "");
        YingXiangFragment yingXiangFragment = new YingXiangFragment();
        yingXiangFragment.setArguments(media);

        fragmentList.add(new NewsFragment());
        fragmentList.add(new VideoFragment());
        fragmentList.add(new ZhanDianListFragmentNew());
        fragmentList.add(yingXiangFragment);
        fragmentList.add(new MineFragment());

        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        // Each button passes its own child index, which is used unchanged as the fragment index.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            final int index = i;
            tabGroup.getChildAt(i).setOnClickListener(v -> onTabClick(index));
        }
        // The news tab is shown first; a "change_tab" extra then moves on to the site tab.
        switchTab(0);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity that is already running gets its new extras here, so "change_tab" works in
        // that case too.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if ("tab_zd".equals(intent.getStringExtra("change_tab"))) {
            switchTab(2);
        }
    }

    private void onTabClick(int index) {
        // Tapping the tab already shown runs no transaction; the fragment is told instead.
        if (index == currentTab) {
            fragmentList.get(index).onFragmentShown();
        } else {
            switchTab(index);
        }
    }

    /**
     * 繁简切换后，底部五个标签按新的语言重新取字
     */
    @Override
    public void onTextFontApplied() {
        int[] labels = {R.string.main_tab_news, R.string.main_tab_video, R.string.main_tab_site,
                R.string.main_tab_media, R.string.main_tab_mine};
        // The five labels are set on the first five children, in fragmentList order.
        for (int i = 0; i < labels.length; i++) {
            ((RadioButton) tabGroup.getChildAt(i)).setText(labels[i]);
        }
    }

    /**
     * 切换到第 index 个底部标签
     */
    public void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first switch, or on the same index, nothing is hidden; the target is only shown
        // or added.
        if (currentTab >= 0 && currentTab != index) {
            transaction.hide(fragmentList.get(currentTab));
        }
        BaseFragment fragment = fragmentList.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // The commit runs at once, so isAdded and the fragment's view are up to date as soon as
        // switchTab returns, even after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
    }

    /**
     * 切换到放着 fragmentClass（NewsFragment 或 VideoFragment）的标签，并选中其中 cname 的频道
     */
    public void switchToFragment(Class<?> fragmentClass, String cname) {
        for (int i = 0; i < fragmentList.size(); i++) {
            BaseFragment fragment = fragmentList.get(i);
            if (fragmentClass.isInstance(fragment)) {
                // A fragment whose view is not made yet picks the channel from its "cname" argument.
                boolean created = fragment.getView() != null;
                if (!created) {
                    // Existing arguments are reused, so keys other than "cname" keep their values.
                    Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                    args.putString("cname", cname);
                    fragment.setArguments(args);
                }
                switchTab(i);
                if (created) {
                    if (fragment instanceof NewsFragment) {
                        ((NewsFragment) fragment).selectChannel(cname);
                    } else if (fragment instanceof VideoFragment) {
                        ((VideoFragment) fragment).selectChannelByCname(cname);
                    }
                }
                // Only the first fragment of the class is handled; with no match, nothing happens.
                return;
            }
        }
    }

    /**
     * 打开栏目管理；关闭时新闻页按新的频道顺序重建，并选中在其中点击的频道
     */
    public void openMoreColumns() {
        // Index 0 is always the NewsFragment added in onCreate.
        final NewsFragment newsFragment = (NewsFragment) fragmentList.get(0);
        ChannelManageDialog dialog = new ChannelManageDialog();
        dialog.setOnDismissListener((channels, selectedChannel) -> {
            newsFragment.restoreMoreColumnsButton();
            // Closed before its channels loaded, the dialog hands on none and the tabs stay.
            if (channels != null) {
                newsFragment.reloadChannels(channels, selectedChannel);
            }
        });
        // The dialog opens with the news tab's current channel marked.
        dialog.showWithSelected(newsFragment.getCurrentCname(), getSupportFragmentManager());
    }

    public ArrayList<BaseFragment> getFragmentList() {
        return fragmentList;
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Another instance may have replaced the static mask since; clearing only our own view
        // keeps that newer mask in place.
        if (maskView != null && maskView.getContext() == this) {
            maskView = null;
        }
        super.onDestroy();
    }
}
