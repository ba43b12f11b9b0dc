/*
 * Builds a tabbed section: tab titles for video, live and picture come from string resources in
 * the language picked by AppApplication.textFont, each title gets a child list fragment, and a
 * MagicIndicator title strip is wired to a ViewPager over those fragments. Channel name, cname and
 * code read from the arguments are passed on to every child. Selecting a page ends timing of the
 * previous stat page and starts the new one through OperationUtil. A ChangeTextFont event rebuilds
 * titles, fragments, indicator and pager, then restores the page. titles must be loaded before
 * initAll, since both the fragment list and the tab count read it.
 */
package com.calbedor.bj.zxs.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.adapter.XinWenViewPagerAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.utils.OperationUtil;
import com.calbedor.bj.zxs.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 影像版块
 */
public class YingXiangFragment extends BaseFragment{
    private MagicIndicator magicIndicator;
    private XinWenViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Written only by reportChannelStat, so it follows page selections and font changes rather
     * than every swipe.
     */
    public int currentIndex = 0;
    /**
     * createFragments adds one fragment per recognized title, and loadTitles adds only those
     * strings, so index i here matches titles index i.
     */
    public List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    public ArrayList<String> titles = new ArrayList<String>();

    public static String channelActivityName="ChannelActivity";
    private CommonNavigatorAdapter navigatorAdapter;
    private String channelName;
    private String channelCName;
    private String channelCode;
    /**
     * Name of the stat page currently being timed ("影像-" plus a title), kept so the next selection
     * can end it before starting another.
     */
    private String lastStatName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must be set before attach; a missing key leaves the field null, and that null
        // is passed on to every child fragment.
        Bundle arguments = getArguments();
        channelName = arguments.getString("name");
        channelCName = arguments.getString("cname");
        channelCode = arguments.getString("code");
        // Paired with unregister in onDestroy; delivers ChangeTextFont events to onChangeTextFont.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yingxiang, container, false);
        magicIndicator = (MagicIndicator) rootView.findViewById(com.cns.mc.international.R.id.magic_indicator);
        applyStatusBarMargin(magicIndicator);
        viewPager = (ViewPager) rootView.findViewById(com.cns.mc.international.R.id.mViewPager);

        // Titles first: initAll builds fragments and the tab count from them.
        loadTitles();
        initAll();
        return rootView;
    }
    /**加载标签**/
    private void loadTitles() {
        titles.clear();
        // If textFont matches neither constant, titles stays empty, so getCount returns 0 and no
        // child fragments are created.
        if(AppConstant.jianLanguage.equals(AppApplication.textFont)){
            titles.add(activity.getResources().getString(R.string.j_video));
            titles.add(activity.getResources().getString(R.string.j_live));
            titles.add(activity.getResources().getString(R.string.j_picture));
        }else if(AppConstant.fanLanguage.equals(AppApplication.textFont)){
            titles.add(activity.getResources().getString(R.string.f_video));
            titles.add(activity.getResources().getString(R.string.f_live));
            titles.add(activity.getResources().getString(R.string.f_picture));
        }
    }
    private void initIndicatorAndPager() {
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Six dp converted to pixels for the current screen density, applied as left and
                // right padding.
                int padding = UIUtil.dip2px(context, 6);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setMinScale(0.85f);
                titleView.setTextSize(21);
                titleView.setNormalColor(SkinCompatResources.a(activity,R.color.channel_unselected_title_color));
                titleView.setSelectedColor(SkinCompatResources.a(activity,R.color.channel_selected_title_color));
                titleView.setText(titles.get(index));
                // index is captured per title, so a tap selects that page, which in turn fires
                // onPageSelected and the stat report.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied; the selected tab is marked only by its title's
                // selected color.
                return null;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // A new adapter is built on each rebuild over the shared fragments list, using the child
        // fragment manager because the pages are nested in this fragment.
        pagerAdapter = new XinWenViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Without clearing, every rebuild would add one more listener and each page change would
        // be reported several times.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwarding scroll, selection and state changes lets the title strip follow
                // swipes as well as taps.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                magicIndicator.onPageSelected(position);
                reportChannelStat(position);//影像版块的数据统计
                NBSActionInstrumentation.onPageSelectedExit();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
    private void initAll() {
        // Fragments must exist before the pager adapter is created from the list.
        createFragments();
        initIndicatorAndPager();
    }
    /**
     * 影像版块的数据统计
     * @param index
     */
    @TargetApi(16)
    private void reportChannelStat(int index){
        // On the first report nothing is being timed yet, so the first tab counts as the previous
        // page. With titles video, live, picture and index 2, it ends "影像-" + video and starts
        // "影像-" + picture.
        if(lastStatName ==null || "".equals(lastStatName)){
            lastStatName = "影像-"+ titles.get(0);
        }
        OperationUtil.onPageEnd("1",lastStatName);
        lastStatName ="影像-"+ titles.get(index);
        OperationUtil.onPageStart("1",lastStatName);

        // Updated after the stat calls so it always names the page now being timed.
        currentIndex=index;
    }
    /**创建fragment**/
    private void createFragments() {
        fragments.clear();
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("channel", titles.get(i));

            Resources resources = activity.getResources();
            bundle.putString("name", channelName);
            bundle.putString("cname", channelCName);
            bundle.putString("code", channelCode);

            // Each title is checked against both the simplified and traditional strings, so the
            // same mapping works in either language; pvSign then tags the child as tp, zb or sp.
            if (resources.getString(R.string.j_picture).equals(titles.get(i)) || activity.getResources().getString(R.string.f_picture).equals(titles.get(i))){//图片
                YXImgListFragment imgFragment = new YXImgListFragment();
                bundle.putString("pvSign", "tp");
                imgFragment.setArguments(bundle);
                fragments.add(imgFragment);
            }else if (resources.getString(R.string.j_live).equals(titles.get(i)) || resources.getString(R.string.f_live).equals(titles.get(i))){//直播
                YXLiveListFragmet liveFragmet = new YXLiveListFragmet();//直播
                bundle.putString("pvSign", "zb");
                liveFragmet.setArguments(bundle);
                fragments.add(liveFragmet);
            }else if(resources.getString(R.string.j_video).equals(titles.get(i)) || resources.getString(R.string.f_video).equals(titles.get(i))){//视频
                YXVideoListFragment videoListFragment = new YXVideoListFragment();
                bundle.putString("pvSign", "sp");
                videoListFragment.setArguments(bundle);
                fragments.add(videoListFragment);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
    }

    @Subscribe
    public void onChangeTextFont(ChangeTextFont changeTextFont) {
        // Page read before the rebuild, because setting a new adapter moves the pager back to the
        // first page.
        int currentItem = viewPager.getCurrentItem();
        // Runs while titles still hold the previous language, so both the ended and the started
        // stat names use the old titles.
        reportChannelStat(currentItem);//影像版块的数据统计
        reloadChannels();
        // Restores the page the user was on after the rebuild.
        viewPager.setCurrentItem(currentItem);
    }
    //重新加载所有的标签
    public void reloadChannels(){
        // Same order as onCreateView: titles, then fragments and pager.
        loadTitles();
        initAll();
    }
    @Override
    public void onFragmentLoaded() {
        super.onFragmentLoaded();
        // The adapter is null until initIndicatorAndPager has run, so this call is skipped if the
        // fragment loads before its view is built.
        CommonNavigatorAdapter navigatorAdapter = this.navigatorAdapter;
        if(navigatorAdapter!=null){
            navigatorAdapter.b();
        }
    }
}
