/*
 * Hosts the same five-tab layout as MainActivity, but builds tab 0 from the site extras of the
 * intent. Tabs are added on their first show and then hidden and shown, with currentTab tracking
 * the visible one. Unless "is_shouye" is "yes", the bottom bar is hidden and the site page is the
 * only tab that can be reached. The static maskView belongs to this class, apart from
 * MainActivity's, and is cleared on destroy only when it is this instance's view.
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
import com.calbedor.bj.zxs.fragment.PastWeekFragment;
import com.calbedor.bj.zxs.fragment.VideoFragment;
import com.calbedor.bj.zxs.fragment.YingXiangFragment;
import com.calbedor.bj.zxs.fragment.ZhanDianListFragmentNew;
import com.calbedor.bj.zxs.fragment.news.NewsZDFragment;

import java.util.ArrayList;

/**
 * 站点首页：第一个标签是站点页（NewsZDFragment；周刊为往期页 PastWeekFragment），站点来自 extras "shouye"（名称）、"shouye_cname"、
 * "shouye_fname"、"shouye_code"。"is_shouye" = "yes" 表示该站点是设为首页的站点，此时显示与首页相同的
 * 底部标签；打开其他站点时只显示站点页（页内返回键关闭它）。
 */
public class MainActivityZD extends BaseActivity {

    /**
     * 站点菜单弹出时盖住页面的遮罩，NewsZDFragment 显示和隐藏它。
     */
    public static View maskView;

    /**
     * Its order follows the radio buttons, because a click index is used directly as the list
     * index.
     */
    private final ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    private RadioGroup tabGroup;
    /**
     * -1 until the first switchTab, so that call hides nothing.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_main);
        maskView = findViewById(R.id.mask_view);

        Intent intent = getIntent();
        // Missing extras are put into the arguments as null strings.
        Bundle site = new Bundle();
        site.putString("name", intent.getStringExtra("shouye"));
        site.putString("cname", intent.getStringExtra("shouye_cname"));
        site.putString("fname", intent.getStringExtra("shouye_fname"));
        site.putString("code", intent.getStringExtra("shouye_code"));
        // 周刊（cname zhoukan）打开往期页
        BaseFragment siteFragment = "zhoukan".equals(intent.getStringExtra("shouye_cname")) ? new PastWeekFragment() : new NewsZDFragment();
        siteFragment.setArguments(site);

        Bundle media = new Bundle();
        media.putString("name", getString(R.string.main_tab_media));
        media.putString("cname", "");
        media.putString("code", "");
        YingXiangFragment yingXiangFragment = new YingXiangFragment();
        yingXiangFragment.setArguments(media);

        fragmentList.add(siteFragment);
        fragmentList.add(new VideoFragment());
        fragmentList.add(new ZhanDianListFragmentNew());
        fragmentList.add(yingXiangFragment);
        fragmentList.add(new MineFragment());

        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            final int index = i;
            tabGroup.getChildAt(i).setOnClickListener(v -> onTabClick(index));
        }
        // With the bar hidden, no click reaches onTabClick, so tab 0 stays the only page.
        if (!"yes".equals(intent.getStringExtra("is_shouye"))) {
            tabGroup.setVisibility(View.GONE);
        }
        // Always opens on the site page; this screen reads no "change_tab" extra.
        switchTab(0);
    }

    private void onTabClick(int index) {
        if (index == currentTab) {
            // A second tap on the shown tab notifies the fragment instead of switching.
            fragmentList.get(index).onFragmentShown();
        } else {
            switchTab(index);
        }
    }

    private void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && currentTab != index) {
            transaction.hide(fragmentList.get(currentTab));
        }
        BaseFragment fragment = fragmentList.get(index);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // The commit runs at once, so isAdded is current on the next switch, even after the state
        // has been saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Only a mask owned by this instance is cleared, so a newer MainActivityZD's mask stays
        // set.
        if (maskView != null && maskView.getContext() == this) {
            maskView = null;
        }
        super.onDestroy();
    }
}
