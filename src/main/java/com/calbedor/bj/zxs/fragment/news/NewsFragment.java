/*
 * Runs the news tab: a header with logo, custom-home return link and a rotating hot-word search
 * box, above a channel title strip kept in step with a ViewPager holding one child fragment per
 * visible channel. Channel data flows through applyChannels, which records the old visible names
 * and keeps entries whose isShow is "Y", then rebuildFragments, which reuses old children by name
 * and creates the rest, then setupNavigator, which binds fresh title and pager adapters to those
 * children; callers keep this order. The pipeline runs for the stored list at view creation, a
 * network fetch, an external reload and the unhiding of a channel, while a font change clears the
 * names and runs only the last two steps, so every child is recreated. Location results, hot words
 * and subscription lists arrive through callbacks and go to preferences, the flipper or
 * SubscribeDataManager, and EventBus events and network changes trigger refreshes.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jzvd.JZVideoPlayer;

import com.api.CallBack;
import com.api.entity.ChannelEntity;
import com.api.entity.HotWordsEntity;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;
import com.api.service.GetAreaNamesApi;
import com.api.service.GetChannelListApi;
import com.api.service.GetCnsProductNames;
import com.api.service.GetHotWordsApi;
import com.api.service.GetOsMdchannelList;
import com.api.service.GetQiaoxNames;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bilibili.magicasakura.manage.SkinCompatResources;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.adapter.XinWenViewPagerAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.event.CancelShouYeEvent;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.event.GetCityVer23Event;
import com.calbedor.bj.zxs.event.RefreshHotWordEvent;
import com.calbedor.bj.zxs.fragment.MySubscribeFragment;
import com.calbedor.bj.zxs.listener.LocationService;
import com.calbedor.bj.zxs.netstate.NetChangeObserver;
import com.calbedor.bj.zxs.netstate.NetWorkUtil;
import com.calbedor.bj.zxs.netstate.NetworkStateReceiver;
import com.calbedor.bj.zxs.utils.OperationUtil;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ThreadPool;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.HomeActionDialog;
import com.calbedor.bj.zxs.view.ScaleTransitionPagerTitleView;

import java.lang.reflect.Field;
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
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    public static String channelTag = "ChannelActivity";
    /**
     * Visible channels in display order; after rebuildFragments the child fragment for position i
     * sits at fragments position i, and currentIndex, the title strip and the pager all index into
     * this pairing.
     */
    public ArrayList<ChannelEntity> shownChannels = new ArrayList<>();// 显示的频道列表
    public ViewPager viewPager;
    private LinearLayout returnMainLayout;
    private LocationService locationService;

    /**
     * Position of the selected channel in shownChannels and fragments; it can exceed their sizes
     * after the list shrinks, so getCurrentCname and getCurrentFragment check the bound before
     * reading.
     */
    public int currentIndex = 0;
    public RelativeLayout moreColumnsLayout;
    private View rootView;
    // 显示频道的Fragment列表
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Filled from fragments at the start of each rebuild; its positions line up with
     * previousChannelNames, so a child can be found by the name of the channel it was shown for.
     */
    private ArrayList<BaseFragment> oldFragments = new ArrayList<>();// 用来保存之前fragment展示的顺序数据,在刷新fragment的时候使用
    // 频道标签指示器
    private MagicIndicator magicIndicator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Kept so setupNavigator can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    // viewpager的adapter
    private XinWenViewPagerAdapter pagerAdapter;
    private ConstraintLayout anomalyLayout;
    public ImageView moreColumnsButton;
    // 刷新前显示的频道名称列表
    public List<String> previousChannelNames = new ArrayList<>();
    // 页面统计名称
    private String pageStatName;
    private NetChangeObserver netChangeObserver;
    /**
     * Full channel list including hidden entries with isShow "N"; selectChannel flips an entry
     * here and saveChannelOrder persists this whole list.
     */
    private List<ChannelEntity> allChannels = new ArrayList<>();
    /**
     * Set true only after a network channel fetch succeeds and false when it fails; the
     * stored-list load in onCreateView leaves it alone.
     */
    public boolean channelLoaded = false;
    private LinearLayout searchLayout;
    private ViewFlipper searchFlipper;
    /**
     * True when more than one hot word is shown; onHiddenChanged checks it so the flipper only
     * runs when there is something to rotate.
     */
    private boolean hasMultipleHotWords = false;
    private ImageView mainLogo;
    private TextView returnMainText;
    /**
     * Handles one location result and then stops the service, so each start yields a single fix. A
     * non-null result whose type is not 167 is stored as the province alone, a combined string of
     * the form country|province|city|district,street (for example A|B|C|D,E), and latitude and
     * longitude; any other result clears the stored province. The first-set-city flag is set to
     * false on failure, and on success only when the application reports a first location.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Boolean aBoolean = false;
            if (bdLocation != null && bdLocation.getLocType() != 167) {
                // 获取到省份名字
                String province = bdLocation.getProvince();
                SharePreferences.setUserInfo(getActivity(), "location_province", province);

                String locationStr = bdLocation.getCountry() + "|" + bdLocation.getProvince() + "|" + bdLocation.getCity() +
                        "|" + bdLocation.getDistrict() + "," + bdLocation.getStreet();
                SharePreferences.setUserInfo((Context) getActivity(), "location", locationStr);
                locationService.stop();
                if (AppApplication.getInstance().isFirstLocation()){
                    SharePreferences.setFirstSetCity((Context) getActivity(), aBoolean);
                }
                // 纬度
                double lat = bdLocation.getLatitude();
                // 经度
                double lon = bdLocation.getLongitude();
                // Coordinates are stored as text by string concatenation, e.g. a latitude of 39.9
                // becomes "39.9", so readers must parse them back.
                SPUtil.putString(AppApplication.getInstance(), "location_lat", lat + "");
                SPUtil.putString(AppApplication.getInstance(), "location_lon", lon + "");

            } else {
                SharePreferences.setFirstSetCity((Context) getActivity(), aBoolean);
                SharePreferences.setUserInfo(getActivity(), "location_province", "");
                locationService.stop();
            }
        }
    };
    /**
     * Set by onTextFontChanged; the next onHiddenChanged reselects currentIndex once and clears
     * it.
     */
    private boolean pendingReset = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered this early, so events can arrive before onCreateView has built the views;
        // onCancelShouYe guards for that, and onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls below run in a fixed order: views must exist before applyChannels toggles
        // them, channels must be applied before rebuildFragments reads shownChannels, and children
        // must exist before setupNavigator hands them to the pager. While shownChannels is still
        // empty, as on a first creation, previousChannelNames ends up empty and every child is
        // new.
        rootView = inflater.inflate(R.layout.fragment_xinwen, container, false);
        initViews();
        applyChannels(ChannelManager.getInstance().loadAll());
        loadHotWords();
        loadSubscribeData();
        rebuildFragments();
        setupNavigator();
        // Applies the stored selected position without animation, so a recreated view returns to
        // the channel that was selected.
        viewPager.setCurrentItem(currentIndex, false);
        // An optional "cname" argument then overrides that by selecting, or unhiding and
        // selecting, the matching channel.
        Bundle args = getArguments();
        if (args != null) {
            String cname = args.getString("cname");
            if (!StringUtil.isEmptyOrNull(cname)) {
                selectChannel(cname);
            }
        }

        return rootView;
    }
    /**
     * Starts four independent requests whose results go to SubscribeDataManager as separate lists;
     * they may finish in any order, and a failed one saves nothing, so that list keeps whatever it
     * held before.
     */
    private void loadSubscribeData() {
        new GetAreaNamesApi(AppApplication.getInstance()).loadAreaNames(new CallBack<List<SubscribeEntity>>(){

            @Override
            public void onSuccess(List<SubscribeEntity> data) {
                SubscribeDataManager.getInstance().saveDifangList(data);
            }


            @Override
            public void onError(ApiException e) {

            }
        });
        new GetOsMdchannelList(AppApplication.getInstance()).loadSubscribeList(new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> data) {
                SubscribeDataManager.getInstance().saveHuameiList(data);
            }


            @Override
            public void onError(ApiException e) {

            }
        });
        new GetQiaoxNames(AppApplication.getInstance()).loadQiaoxNames(new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> data) {
                SubscribeDataManager.getInstance().saveQiaoxiangList(data);
            }

            @Override
            public void onError(ApiException e) {

            }
        });
        new GetCnsProductNames(AppApplication.getInstance()).getCnsProductNames(new CallBack<List<SubscribeEntity>>() {
            @Override
            public void onSuccess(List<SubscribeEntity> data) {
                SubscribeDataManager.getInstance().saveCnsproductList(data);
            }


            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Requests hot words as "chs" when the app font is the simplified setting and "cht" otherwise.
     * Both callbacks empty the flipper, so repeated calls from font changes, network changes or
     * refresh events never stack old entries; a null, empty or failed result hides the flipper and
     * shows the static search box.
     */
    private void loadHotWords() {
        String lang = AppConstant.jianLanguage.equals(AppApplication.textFont) ? "chs" : "cht";
        new GetHotWordsApi(activity).fetchHotWords(lang, new CallBack<List<HotWordsEntity>>() {
            @Override
            public void onSuccess(List<HotWordsEntity> data) {
                searchFlipper.removeAllViews();
                if (data == null || data.size() <= 0) {
                    searchFlipper.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                    searchFlipper.setVisibility(View.VISIBLE);

                    showHotWords(data);
                }
            }

            @Override
            public void onError(ApiException e) {
                searchFlipper.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchFlipper.removeAllViews();
            }
        });
    }

    /**
     * Adds one inflated row per hot word; automatic flipping starts for two or more rows and is
     * stopped for a single one.
     */
    private void showHotWords(List<HotWordsEntity> hotWordsEntities) {
        hasMultipleHotWords = hotWordsEntities.size() > 1;
        if (hasMultipleHotWords) {
            searchFlipper.startFlipping();
        } else {
            searchFlipper.stopFlipping();
        }
        LinearLayout layout;
        TextView textView;
        for (final HotWordsEntity entity : hotWordsEntities) {
            layout = (LinearLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.item_search_word_flipper, null);
            textView = (TextView) layout.findViewById(R.id.cet_search);
            String name = entity.getName();
            // Labels longer than ten characters are cut, e.g. a 12-character name shows its first
            // 10 followed by "...", while a click still searches the full name.
            if (name.length() > 10) {
                name = name.substring(0, 10) + "...";
            }
            textView.setText(name);
            layout.setOnClickListener(v -> openSearchResult(entity, v));
            searchFlipper.addView(layout);
        }
    }

    /**
     * The full name goes in as searchword and the entity's nickname as realsearchword, with type
     * "main" as in the plain search button.
     */
    private void openSearchResult(HotWordsEntity entity, View view) {
        Intent intent = new Intent(activity, NewsSearchActivity.class);
        intent.putExtra("type", "main");
        intent.putExtra("searchword", entity.getName());
        intent.putExtra("realsearchword", entity.getNickname());
        activity.startActivity(intent);
    }

    /**
     * Snapshots the names shown so far before replacing them; rebuildFragments matches against
     * that snapshot. The given list is assigned as allChannels and only entries with isShow
     * exactly "Y" are kept, in list order. With none visible the more-columns button is disabled
     * and the anomaly layout, whose click retries through loadChannelList, is shown.
     */
    private void applyChannels(List<ChannelEntity> channels) {
        previousChannelNames.clear();
        for (int i = 0; i < shownChannels.size(); i++) {
            previousChannelNames.add(shownChannels.get(i).getName());
        }
        allChannels = channels;
        shownChannels.clear();
        for (ChannelEntity entity : allChannels) {
            if ("Y".equals(entity.isShow)) {
                shownChannels.add(entity);
            }
        }
        if (shownChannels.size() == 0) {
            moreColumnsLayout.setClickable(false);
            anomalyLayout.setVisibility(View.VISIBLE);
        } else {
            moreColumnsLayout.setClickable(true);
            anomalyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses onMoreColumnsClick: rotates the button from 45 back to 0 degrees over 500 ms and
     * makes the layout clickable again.
     */
    public void restoreMoreColumnsButton() {
        moreColumnsLayout.setClickable(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(moreColumnsButton, "rotation", 45, 0);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Looks up the header views and wires their clicks, so it must run before any method that
     * touches these fields. The return-home link is set up here from SubscribeDataManager's home
     * entry, and updateReturnMainText also starts a hot-word request.
     */
    private void initViews() {
        LinearLayout headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header);
        applyStatusBarMargin(headerLayout);
        mainLogo = rootView.findViewById(com.cns.mc.activity.R.id.main_logo);
        searchLayout = rootView.findViewById(R.id.ll_search);
        searchFlipper = rootView.findViewById(com.cns.mc.activity.R.id.vf_search);
        mainLogo.setOnClickListener(this);
        moreColumnsButton = rootView.findViewById(R.id.button_more_columns);
        moreColumnsLayout = (RelativeLayout) rootView.findViewById(R.id.button_more_columns_lay);
        viewPager = (ViewPager) rootView.findViewById(com.cns.mc.international.R.id.mViewPager);
        moreColumnsLayout.setOnClickListener(this::onMoreColumnsClick);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
        anomalyLayout = rootView.findViewById(com.cns.mc.international.R.id.layoutAnomaly);
        anomalyLayout.setOnClickListener(this::onAnomalyClick);
        rootView.findViewById(R.id.xw_search_btn).setOnClickListener(this::onSearchClick);
        returnMainLayout = rootView.findViewById(R.id.ll_return_main);
        returnMainText = rootView.findViewById(R.id.tvReturnMain);
        returnMainLayout.setOnClickListener(this::onReturnMainClick);
        View actionView = rootView.findViewById(R.id.ivAction);
        actionView.setOnClickListener(v -> showActionDialog(actionView, v));
        updateReturnMainVisibility();
        updateReturnMainText();
    }

    /**
     * Acts only when hosted by MainActivity. The layout is made unclickable and the button rotated
     * to 45 degrees before openMoreColumns is called, so repeated taps do nothing until
     * restoreMoreColumnsButton runs.
     */
    private void onMoreColumnsClick(View view) {
        if (activity instanceof MainActivity) {
            moreColumnsLayout.setClickable(false);
            ObjectAnimator animator = ObjectAnimator.ofFloat(moreColumnsButton, "rotation", 0, 45);
            animator.setDuration(500);
            animator.start();
            ((MainActivity) activity).openMoreColumns();
        }
    }

    private void onAnomalyClick(View view) {
        loadChannelList();
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent(activity, NewsSearchActivity.class);
        intent.putExtra("type", "main");
        activity.startActivity(intent);
    }

    /**
     * Launches MainActivityZD with the saved home entry's name, logo, cname, fname and code as
     * extras, then asks AppManager to finish all activities.
     */
    private void onReturnMainClick(View view) {
        SubscribeEntity entity = SubscribeDataManager.getInstance().getHomeEntity();
        Intent intent = new Intent(activity, MainActivityZD.class);
        intent.putExtra("shouye", entity.getName());
        intent.putExtra("shouye_picture", entity.getLogo());
        intent.putExtra("shouye_cname", entity.getCname());
        intent.putExtra("shouye_fname", entity.getFname());
        intent.putExtra("shouye_code", entity.getCode());
        activity.startActivity(intent);
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * Returns quietly when the fragment is detached. The dialog is placed at the screen position
     * of the action icon's top-left corner, which getLocationOnScreen writes into location as x
     * then y.
     */
    private void showActionDialog(View actionView, View view) {
        FragmentActivity topActivity = getActivity();
        if (topActivity == null) {
            // 无法得到activity
            return;
        }
        int[] location = new int[2];
        actionView.getLocationOnScreen(location);
        HomeActionDialog dialog = new HomeActionDialog(topActivity);
        dialog.showAt(location[0], location[1]);
    }

    @Nullable
    public String getCurrentCname() {
        // Null when currentIndex is past the end, for example index 0 when no channel is visible.
        if (currentIndex >= shownChannels.size()) {
            return null;
        }
        return shownChannels.get(currentIndex).getCname();
    }

    /**
     * 重新获取频道列表
     */
    private void loadChannelList() {
        // On success runs the same apply, rebuild and navigator steps as reloadChannels but keeps
        // currentIndex; on failure shows the connection message in the current script and leaves
        // the views as they were.
        new GetChannelListApi(activity).getChannelList(new CallBack<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> data) {
                applyChannels(data);
                rebuildFragments();
                setupNavigator();
                channelLoaded = true;
            }

            @Override
            public void onError(ApiException e) {
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    ToastUtils.show(R.string.j_unable_to_connect_to_network);
                } else {
                    ToastUtils.show(R.string.f_unable_to_connect_to_network);
                }
                channelLoaded = false;
            }
        });
    }
    /**
     * Builds a new title navigator and pager adapter on every call, so it must follow
     * rebuildFragments. The title adapter reads shownChannels when asked for counts and titles,
     * and the pager adapter is built over the fragments list.
     */
    private void setupNavigator() {
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator religClassNavigator = new CommonNavigator(activity);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return shownChannels == null ? 0 : shownChannels.size();
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Titles use name for the simplified font and fname for the traditional one; for
                // any other font value the title gets no text.
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    pagerTitleView.setText(shownChannels.get(index).getName()); // 标题
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    pagerTitleView.setText(shownChannels.get(index).getFname()); // 标题
                }
                // Padding is 10 dp on each side, converted to pixels for the device.
                int padding = UIUtil.dip2px(context, 10.0);
                pagerTitleView.setPadding(padding, 0, padding, 0);
                pagerTitleView.setMinScale(1);
                pagerTitleView.setTextSize(16);

                pagerTitleView.setNormalColor(SkinCompatResources.a(activity, R.color.home_unselected_title_color));
                pagerTitleView.setSelectedColor(SkinCompatResources.a(activity, R.color.home_selected_title_color));
                pagerTitleView.setOnClickListener(v -> handleTitleClick(index, v));
                return pagerTitleView;
            }

            // Tapping the title that is already selected calls onFragmentShown on its child,
            // guarded against a fragments list shorter than the index; every tap then switches the
            // pager without animation.
            private void handleTitleClick(int index, View v) {
                // 点击的是当前选中的频道时通知对应的fragment
                if (index == currentIndex && fragments != null && fragments.size() > index) {
                    BaseFragment fragment = fragments.get(index);
                    fragment.onFragmentShown();
                }
                viewPager.setCurrentItem(index, false);
            }
        };
        religClassNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(religClassNavigator);
        pagerAdapter = new XinWenViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Removing the previous listener first keeps exactly one listener from this class on the
        // pager across rebuilds, so page events are not handled twice.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position,this);
                magicIndicator.onPageSelected(position);
                // Page statistics change only when the position changes: the old page is ended
                // under pageStatName, filled from the old index if still empty, and the new page
                // started. Switching from 0 to 2 with channels named A and C ends "新闻-A" and
                // starts "新闻-C".
                if (currentIndex != position) {
                    if (pageStatName == null || "".equals(pageStatName)) {
                        pageStatName = "新闻-" + shownChannels.get(currentIndex).getName();
                    }
                    OperationUtil.onPageEnd("1", pageStatName);
                    // For a position past the end of shownChannels the name stays as it was, so
                    // the start is reported under the old page name.
                    if (position < shownChannels.size()) {
                        pageStatName = "新闻-" + shownChannels.get(position).getName();
                    }
                    OperationUtil.onPageStart("1", pageStatName);
                }
                // currentIndex follows every selection, and all video players are released so
                // playback from the page left behind stops.
                currentIndex = position;
                JZVideoPlayer.releaseAllVideos();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Opens search with no extras, unlike the search button, which passes type "main".
     */
    private void openSearchActivity() {
        Intent intent = new Intent(activity, NewsSearchActivity.class);
        startActivity(intent);
    }


    /**
     * Re-applies currentIndex to the pager without animation, as needed after rebuilds that
     * replace the adapter.
     */
    public void selectCurrentPage() {
        viewPager.setCurrentItem(currentIndex, false);
    }

    /**
     * 由于频道列表中频道发生变化，重新加载fragment
     */
    private void rebuildFragments() {
        // 保存旧fragment数组信息
        oldFragments.clear();
        // The old children are copied out before fragments is cleared and refilled in place.
        oldFragments.addAll(fragments);
        fragments.clear();
        int showChanelSize = shownChannels.size();

        // With no previous names every visible channel gets a new child. Otherwise a channel whose
        // name was shown before takes the old child at that name's old position, and a new name
        // gets a new child. Example: old names [A, B, C] with children [a, b, c] and new channels
        // [C, A, D] give [c, a, new D], and b is dropped.
        if (previousChannelNames == null || previousChannelNames.size() == 0) {
            int j = 0;
            for (; j < showChanelSize; ++j) {
                addChannelFragment(shownChannels.get(j));
            }
        } else {
            for (int j = 0; j < showChanelSize; ++j) {
                String currentChannelName = shownChannels.get(j).getName();
                if (previousChannelNames.contains(currentChannelName)) {
                    for (int k = 0; k < previousChannelNames.size(); ++k) {
                        if (previousChannelNames.get(k).equals(currentChannelName)) {
                            // An old position is used only when oldFragments has an entry there.
                            if (k < oldFragments.size()) {
                                fragments.add(oldFragments.get(k));
                            }
                        }
                    }
                } else {
                    addChannelFragment(shownChannels.get(j));
                }
            }
        }
    }

    /**
     * Chooses the child class by type or cname, and the first matching branch wins, so a channel
     * of type "video" whose cname is "home" becomes a headline list. Channel name, cname, type and
     * content are packed into a bundle; channels matching no branch fall back to
     * NewsOtherListFragment.
     */
    private void addChannelFragment(ChannelEntity entity) {
        String type = entity.getType();
        String cname = entity.getCname();
        String name = entity.getName();
        String content = entity.getContent();
        Bundle bundle = new Bundle();
        bundle.putString("channel", name);
        bundle.putString("cname", cname);
        bundle.putString("type", type);
        bundle.putString("content", content);
        if ("picture".equals(type) || "tp".equals(cname)) {
            fragments.add(new NewsImgListFragment());
        } else if ("importantNews".equals(type) || "home".equals(cname)) {
            // 头条
            NewsHeadlineFragment homeFragment = new NewsHeadlineFragment();
            homeFragment.setArguments(bundle);
            fragments.add(homeFragment);
        } else if ("subscribe".equals(type) || "dy".equals(cname)) {
            // 我的订阅
            MySubscribeFragment homeFragment = new MySubscribeFragment();
            homeFragment.setArguments(bundle);
            fragments.add(homeFragment);
        } else if ("video".equals(type) || "sp".equals(cname)
                || "dsp".equals(cname)
                || "wsj".equals(cname)
                || "xsy".equals(cname)
                || "zhf".equals(cname)) {
            // 视频
            NewsVideoListFragment newsFragment = new NewsVideoListFragment();
            newsFragment.setArguments(bundle);
            fragments.add(newsFragment);
        } else if ("live".equals(type) || "zb".equals(cname)) {
            // 新闻直播
            NewsLiveListFragment newsFragment = new NewsLiveListFragment();
            newsFragment.setArguments(bundle);
            fragments.add(newsFragment);
        } else if ("recommend".equals(type) || "tj".equals(cname)) {
            NewsTJListFragment newsFragment = new NewsTJListFragment();
            newsFragment.setArguments(bundle);
            fragments.add(newsFragment);
        } else if ("chuangyi".equals(cname)) {
            // 创意
            CreativeFragment creativeFragment = new CreativeFragment();
            creativeFragment.setArguments(bundle);
            fragments.add(creativeFragment);
        } else if ("dynamicTopic".equals(type)) {
            // 专题
            NewsDtZtFragment newsDtZtFragment = new NewsDtZtFragment();
            newsDtZtFragment.setArguments(bundle);
            fragments.add(newsDtZtFragment);
        } else if ("H5".equals(type)) {
            //H5
            NewsDtH5Fragment newsDtH5Fragment = new NewsDtH5Fragment();
            newsDtH5Fragment.setArguments(bundle);
            fragments.add(newsDtH5Fragment);
        } else {
            // 其他新闻列表fragment
            NewsOtherListFragment newsFragment = new NewsOtherListFragment();
            newsFragment.setArguments(bundle);
            fragments.add(newsFragment);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the logo is handled: it jumps to the first page without animation or, when already
        // there, calls onFragmentShown on the first child.
        NBSActionInstrumentation.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.main_logo:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, false);
                } else if (fragments.size() > 0) {
                    BaseFragment fragment = fragments.get(0);
                    fragment.onFragmentShown();
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer and network receiver registered here are removed in onDestroy; each network
        // type change reloads hot words.
        netChangeObserver = new NewsPageNetChangeObserver();
        NetworkStateReceiver.registerReceiver(getContext());
        NetworkStateReceiver.registerObserver(netChangeObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = AppApplication.getInstance().locationService;
        //获取locationservice实例
        //注册监听
        locationService.registerListener(locationListener);
        // Each start attaches the listener and starts location with the default options; the
        // listener stops the service after its first result, and onDestroy detaches it.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onAttach, onStart and onCreate.
        EventBus.getDefault().unregister(this);
        locationService.unregisterListener(locationListener);
        locationService.stop();
        NetworkStateReceiver.unregisterObserver(netChangeObserver);
        NetworkStateReceiver.unregisterReceiver(getContext());
    }

    @Subscribe
    public void onCityVersionEvent(GetCityVer23Event obj) {
        // Only logs the received city version string.
        Log.e("获取到的字符串", obj.getCityVersion());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the first MySubscribeFragment child is told about the visibility change; other
        // children are not.
        for (Fragment fragment : fragments) {
            if (fragment instanceof MySubscribeFragment) {
                fragment.onHiddenChanged(hidden);
                break;
            }
        }
        // A reset left pending by onTextFontChanged is applied once here.
        if (pendingReset) {
            selectCurrentPage();
            pendingReset = false;
        }
        // The flipper rotates only while this fragment is visible and has more than one hot word.
        if (hidden || !hasMultipleHotWords) {
            searchFlipper.stopFlipping();
        } else {
            searchFlipper.startFlipping();
        }
    }

    @Subscribe
    public void onTextFontChanged(ChangeTextFont event) {
        // Clearing the names makes rebuildFragments create every child anew instead of reusing
        // ones built for the other script; the navigator is then rebuilt so titles switch between
        // name and fname.
        previousChannelNames.clear();
        rebuildFragments();
        setupNavigator();
        selectCurrentPage();
        updateReturnMainText();
        // Also flagged so the next visibility change reselects the page once more.
        pendingReset = true;
    }

    /**
     * A home entry named "" or "main" counts as the default home and shows the logo; any other
     * name shows the return link instead.
     */
    private void updateReturnMainVisibility() {
        SubscribeEntity entity = SubscribeDataManager.getInstance().getHomeEntity();
        String theCustomHomepage = entity.getName(); // 用户设置自定义首页
        if ("".equals(theCustomHomepage) || "main".equals(theCustomHomepage)) {
            // 如果是默认首页
            mainLogo.setVisibility(View.VISIBLE);
            returnMainLayout.setVisibility(View.GONE);
        } else {
            mainLogo.setVisibility(View.GONE);
            returnMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes hot words for the current script as well as the return-link text.
     */
    private void updateReturnMainText() {
        loadHotWords();
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            returnMainText.setText(activity.getResources().getString(R.string.j_returnto_thecustomhomepage));
        } else {
            returnMainText.setText(activity.getResources().getString(R.string.f_returnto_thecustomhomepage));
        }
    }

    @Override
    public void onDetach() {
        // Clears the support Fragment's private mChildFragmentManager by reflection after
        // detaching. If the field cannot be found or set, the exception is rethrown unchecked and
        // propagates instead of being ignored.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 重新加载频道数据并切换到指定频道
     */
    public void reloadChannels(List<ChannelEntity> output, String channel) {
        // Applies a new channel list, rebuilds and rebinds, then selects the visible channel whose
        // cname equals channel; an empty channel or no match selects index 0.
        applyChannels(output);
        rebuildFragments();
        setupNavigator();
        // 切换到指定的频道
        currentIndex = 0;
        if (!TextUtils.isEmpty(channel)) {
            for (int i = 0; i < shownChannels.size(); i++) {
                if (channel.equals(shownChannels.get(i).cname)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        viewPager.setCurrentItem(currentIndex, false);
    }


    /**
     * Selects the visible channel with the given cname. Failing that, a hidden channel with that
     * cname is switched to shown, appended last, persisted in the background and selected, so with
     * five visible channels it lands at index 5. A cname found nowhere leaves the page as it is.
     */
    public void selectChannel(String cname) {
        for (int i = 0; i < shownChannels.size(); i++) {
            if (shownChannels.get(i).getCname().equals(cname)) {
                viewPager.setCurrentItem(i, false);
                currentIndex = i;
                return;
            }
        }

        for (int i = 0; i < allChannels.size(); i++) {
            if (allChannels.get(i).getCname().equals(cname) && "N".equals(allChannels.get(i).isShow)) {
                // Names are snapshotted before the append so rebuildFragments keeps every existing
                // child and creates only the new one.
                previousChannelNames.clear();
                for (int j = 0; j < shownChannels.size(); ++j) {
                    previousChannelNames.add(shownChannels.get(j).getName());
                }
                // 将隐藏的频道设为显示并追加到末尾
                allChannels.get(i).setIsShow("Y");
                shownChannels.add(allChannels.get(i));
                // saveChannelOrder runs on the shared thread pool while the rebuild continues on
                // this thread.
                ThreadPool.getExecutor().submit(this::saveChannelOrder);
                rebuildFragments();
                setupNavigator();
                viewPager.setCurrentItem(shownChannels.size() - 1, false);
                currentIndex = shownChannels.size() - 1;
                return;
            }
        }
    }

    /**
     * Replaces the stored channel list with allChannels, hidden entries and isShow flags included.
     */
    private void saveChannelOrder() {
        ChannelManager.getInstance().replaceAll(allChannels);
    }

    public BaseFragment getCurrentFragment() {
        // Null when currentIndex lies beyond the children list.
        if (currentIndex < fragments.size() ) {
            return fragments.get(currentIndex);
        }
        return null;
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Passes the notification on to the selected child when one exists at currentIndex.
        if (fragments != null && fragments.size() > currentIndex) {
            fragments.get(currentIndex).onFragmentShown();
        }
    }

    @Subscribe
    public void onCancelShouYe(CancelShouYeEvent obj) {
        // The views may not exist yet, because EventBus registration happens in onAttach.
        if (mainLogo != null && returnMainLayout != null) {
            updateReturnMainVisibility();
        }
    }


    @Subscribe
    public void onCancelDingYue(CancelDingYueEvent obj) {
        // Handled the same way as a home-page cancel.
        onCancelShouYe(new CancelShouYeEvent(""));
    }

    /**
     * On API level 28 and above (SDK_INT greater than 27), asks the system to exempt this app from
     * battery optimizations, but only when it is not exempt already.
     */
    public void requestBatteryWhitelist() {
        if (Build.VERSION.SDK_INT > 27) {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        }
    }

    /**
     * Reloads hot words whenever the network type changes, after the base class handling.
     */
    public class NewsPageNetChangeObserver extends NetChangeObserver {
        @Override
        public void onNetTypeChanged(NetWorkUtil.NetType networkType) {
            super.onNetTypeChanged(networkType);
            loadHotWords();
        }

    }

    @Override
    public void onFragmentLoaded() {
        super.onFragmentLoaded();
        // Skipped until setupNavigator has created the adapter.
        if (navigatorAdapter != null) {
            navigatorAdapter.b();
        }
    }

    /**
     * Delivered on a background thread, as ThreadMode.ASYNC requires; only events asking for a
     * forced refresh start a new hot-word request.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRefreshHotWords(RefreshHotWordEvent event) {
        if (event.getForceRefresh()) {
            loadHotWords();
        }
    }
}
