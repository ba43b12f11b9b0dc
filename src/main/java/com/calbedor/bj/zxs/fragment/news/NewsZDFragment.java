/*
 * Shows one site's news as a tab strip over a pager of list fragments, with a title-bar popup menu
 * for setting the home page, subscribing, toggling local push, switching site and searching.
 * onCreateView reads the site arguments and loads the subscription state, then fills channelItems
 * from the network or, when offline, from a file cache. refreshFragments turns channelItems into
 * the fragments list, which IndicatorAdapter serves by the same positions. onResume reads the
 * stored home entity and push settings and rebuilds the popup, whose items onItemClick later
 * matches by reference. Push tag changes go out through JPush with sequence 108 or 109, and the
 * results come back as an EventBus event that updates the menu and the saved tag list.
 */
package com.calbedor.bj.zxs.fragment.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.api.entity.SubscribeEntity;
import com.api.entity.XinWenChannelItem;
import com.cns.mc.activity.R;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.activity.news.NewsSearchActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.app.AppManager;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.event.SetJPushTagsEvent;
import com.calbedor.bj.zxs.fragment.DfHomeListFragment;
import com.calbedor.bj.zxs.fragment.HmHomeListFragment;
import com.calbedor.bj.zxs.fragment.QxHomeListFragment;
import com.calbedor.bj.zxs.fragment.YXImgListFragment;
import com.calbedor.bj.zxs.fragment.YXVideoListFragment;
import com.calbedor.bj.zxs.fragment.ZqNewsListOtherFragment;
import com.calbedor.bj.zxs.listener.ResponseContentCallBack;
import com.calbedor.bj.zxs.utils.FileUtilCache;
import com.calbedor.bj.zxs.utils.NetUtil;
import com.calbedor.bj.zxs.utils.OperationUtil;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.utils.XutilsRequestUtil;
import com.calbedor.bj.zxs.view.indicator.indicator.Indicator;
import com.calbedor.bj.zxs.view.indicator.indicator.IndicatorViewPager;
import com.calbedor.bj.zxs.view.indicator.indicator.ScrollIndicatorView;
import com.calbedor.bj.zxs.view.indicator.indicator.transition.OnTransitionTextListener;
import com.calbedor.bj.zxs.view.righttopmenu.ActionItem;
import com.calbedor.bj.zxs.view.righttopmenu.TitlePopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the three title-bar icons and as the popup's item listener.
 * It stays registered on EventBus from onAttach until onDestroy.
 */
@NBSInstrumented
public class NewsZDFragment extends BaseFragment implements View.OnClickListener, TitlePopup.OnItemOnClickListener {
    /**
     * onActivityResult rebuilds the pages only when this request code arrives together with
     * RESULT_CHANNEL_CHANGED (10). Any other pair is just passed on to the superclass.
     */
    public static final int REQUEST_CHANNEL_EDIT = 1;
    public static final int RESULT_CHANNEL_CHANGED = 10;

    private IndicatorViewPager indicatorPager;
    private ScrollIndicatorView headIndicator;
    private ImageView backView;
    private ImageView cnwTitleView;
    public  ViewPager viewPager;
    /**
     * Pages in tab order. refreshFragments rebuilds this list and IndicatorAdapter reads it live,
     * so its size is the tab count. getCurrentFragment and the tab re-click handler index it with
     * currentIndex.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private ImageView settingView;

    private String siteName;
    private String cname;
    private String fname;
    public TextView titleView;
    private TextView titleNameView;

    private ImageView homeLogoView;
    private AlertDialog dialog;
    private ActionItem homeItem;
    private ActionItem switchSiteItem;
    /**
     * Site code from the arguments. It selects the home fragment class, the subscription list
     * searched by loadSubscribeState and the title text size in onResume.
     */
    private String siteCode;
    /**
     * cname of the stored home entity, refreshed in every onResume. When it equals cname, the
     * screen is treated as the default home, which changes the back/logo icon and the menu layout.
     */
    private String currentCname;
    private TitlePopup titlePopup;
    private ActionItem subscribeItem;
    /**
     * Whether subscribedEntity is currently subscribed. toggleSubscribe flips it and
     * subscribeCurrent forces it to true, so menu labels built from it follow the latest action.
     */
    private boolean subscribed;
    private SubscribeEntity subscribedEntity;
    private String subLevelUrl;
    private int networkType;
    private ActionItem goHomeItem;
    /**
     * Index of the page on screen. Both onPageSelected and tab clicks update it, and other classes
     * can read it because it is public.
     */
    public int currentIndex = 0;
    /**
     * Channels in display order. Tab titles in IndicatorAdapter and page names in reportPageStat
     * index this list with the same positions as fragments.
     */
    private List<XinWenChannelItem> channelItems = new ArrayList<>();
    private int channelType;
    /**
     * True when cname matches the stored home entity. It decides which menu layout is in use and
     * therefore which popup index holds the local push item.
     */
    private boolean isDefaultHome = false;
    /**
     * Name of the page whose statistics period is open. reportPageStat ends it before starting the
     * next one.
     */
    private String currentPageName;
    private ActionItem searchItem;
    /**
     * cnames that have local push switched on. It is loaded from preferences and written back
     * after each successful tag change.
     */
    private List<String> localPushAreas = new ArrayList<>();
    /**
     * Stored push tag string. The local push item exists only when this string contains cname.
     */
    private String jpushTags;
    private ActionItem localPushItem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers here and unregisters in onDestroy, so the @Subscribe handlers can fire from
        // attach until destruction, including while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun, container, false);
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.head_top);
        applyStatusBarMargin(topLayout);
        // Endpoint for the channel list that loadChannelsFromNetwork posts to. It is set before
        // any load starts.
        subLevelUrl = "http://dw.news.example/news/getSublevelNames.json";
        headIndicator = (ScrollIndicatorView) view.findViewById(R.id.ll_heads);
        viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes, and opens a statistics period for the
                // new page.
                currentIndex = position;
                reportPageStat(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Gives the tab titles two colors and two text sizes (21 and 19) that the indicator blends
        // between as pages change.
        headIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(activity
                .getResources().getColor(R.color.color_d8413a), activity.getResources()
                .getColor(R.color.zxs_fragment_item_time)).setSize(21.0f, 19.0f));
        headIndicator.setSplitAuto(true);
        // Links the tab strip to the pager. It gets its adapter only later, in refreshFragments,
        // once the channels are known.
        indicatorPager = new IndicatorViewPager(headIndicator, viewPager);
        indicatorPager.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
            // 再次点击当前栏目时通知该页面，并记录页面统计
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                // currentIndex changes on tab clicks and in onPageSelected, so after a swipe
                // currentIndex and getCurrentFragment point at the page on screen.
                if (position == currentIndex) {
                    // Guards against a tap that arrives before the fragments list is built or
                    // after it shrinks.
                    if (fragments != null && fragments.size() > position) {
                        fragments.get(position).onFragmentShown();
                    }
                }
                currentIndex = position;
                reportPageStat(position);
                return false;
            }

        });

        // The arguments must hold name, cname, fname and code. cname must not be null, because
        // refreshTitleAndMenu calls cname.equals on it.
        Bundle bundle = getArguments();
        siteName = bundle.getString("name");
        cname = bundle.getString("cname");
        fname = bundle.getString("fname");
        siteCode = bundle.getString("code");

        homeLogoView = (ImageView) view.findViewById(R.id.iv_logo_home);
        backView = (ImageView) view.findViewById(R.id.iv_back);
        titleNameView = (TextView) view.findViewById(R.id.shouye_name);
        cnwTitleView = (ImageView) view.findViewById(R.id.shouye_name_cnw);
        ImageView titleBg = (ImageView) view.findViewById(R.id.iv_title_bg);
        settingView = (ImageView) view.findViewById(R.id.shouye_setting);

        // The "zhoukan" cname gets its own icon set and an image title in place of the text title.
        if ("zhoukan".equals(cname)) {
            homeLogoView.setImageResource(R.drawable.site_pic_home_zhoukan);
            backView.setImageResource(R.drawable.site_pic_back_zhoukan);
            titleBg.setImageResource(R.drawable.navigation_top_bg_zhoukan);
            settingView.setImageResource(R.drawable.site_pic_setting_zhoukan);
            cnwTitleView.setVisibility(View.VISIBLE);
            titleNameView.setVisibility(View.GONE);
        } else {
            cnwTitleView.setVisibility(View.GONE);
            titleNameView.setVisibility(View.VISIBLE);
        }


        homeLogoView.setOnClickListener(this);
        backView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        // Needs siteCode and cname, which are read from the arguments above. It must run before
        // onResume builds the subscribe menu item from the subscribed flag.
        loadSubscribeState();

        // The popup is created here but filled only by refreshTitleAndMenu in onResume. Dismissing
        // it hides the mask that onClick shows.
        titlePopup = new TitlePopup(activity, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setOnDismissListener(() -> hideMainActivityIcon());
        titlePopup.setItemOnClickListener(this);
        // 获取可用网络连接类型
        networkType = NetUtil.getNetworkType(activity);
        // A network type of 0 means no usable connection, so the last cached channel list is used
        // in place of a request.
        if (networkType == 0) {
            loadChannelsFromCache();
        } else {
            loadChannelsFromNetwork();
        }
        return view;
    }

    /**
     * Picks the mask to hide by comparing the current activity's local class name with
     * MainActivity's name. Any other activity falls through to MainActivityZD's mask.
     */
    private static void hideMainActivityIcon() {
        if (MainActivity.class.getName().equals(
                AppManager.getInstance().currentActivity().getLocalClassName())) {
            if (MainActivity.maskView != null) {
                MainActivity.maskView.setVisibility(View.GONE);
            }
        } else {
            if (MainActivityZD.maskView != null) {
                MainActivityZD.maskView.setVisibility(View.GONE);
            }
        }
    }

    private void loadLocalPushSettings() {
        // localPushAreas comes from the key "all_jpush_tags", the same key onJPushTagsResult
        // writes back to. jpushTags is a plain string that defaults to empty.
        localPushAreas =
                SPUtil.getStringList(activity, "all_jpush_tags");
        jpushTags = SPUtil.getString(activity, "areas_push_list", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a home page changed on another screen is reflected here.
        // getHomeEntity must return non-null.
        currentCname = SubscribeDataManager.getInstance().getHomeEntity()
                .getCname();
        // The "huamei" site uses an 18 sp title and every other site 22 sp.
        if ("huamei".equals(siteCode)) {
            titleNameView.setTextSize(18);
        } else {
            titleNameView.setTextSize(22);
        }

        loadLocalPushSettings();
        refreshTitleAndMenu();
    }

    //加载缓存文件的栏目结构数据
    private void loadChannelsFromCache() {
        // Clears first so that a failed or empty read does not leave channels from an earlier
        // load. The file name is siteName + ".txt", the same name the network path saves to.
        channelItems.clear();
        String catcheJson = FileUtilCache.readCache(activity, siteName + ".txt");
        int id = 0;
        int orderId = 0;
        // An empty or missing cache hides the tab strip and still builds pages. refreshFragments
        // then falls back to a single default home page.
        if (null != catcheJson && !"".equals(catcheJson)) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(catcheJson);
                // Only msgcode "0" counts as success. Any other code hides the tabs and builds the
                // fallback home page.
                if ("0".equals(jsonObj.getString("msgcode"))) {
                    JSONArray dataJsonArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject jsonObject = dataJsonArray.getJSONObject(i);
                        XinWenChannelItem item = new XinWenChannelItem();
                        item.setName(jsonObject.getString("name"));
                        // id and orderId both count from 1 in array order, so three channels get
                        // 1, 2 and 3 for both.
                        item.setId(++id);
                        item.setOrderId(++orderId);
                        item.setSelected(3);
                        item.setCname(jsonObject.getString("cname"));
                        if (jsonObject.has("fname")) {
                            item.setFname(jsonObject.getString("fname"));
                        }
                        item.setCode(siteCode);
                        if (jsonObject.has("cpt")) {
                            item.setCpt(jsonObject.getString("cpt"));
                        }
                        channelItems.add(item);
                    }
                    // 频道列表为空时，不显示栏目选项
                    if (channelItems.size() == 0) {
                        headIndicator.setVisibility(View.GONE);
                    } else {
                        headIndicator.setVisibility(View.VISIBLE);
                    }
                    refreshFragments();
                } else {
                    // 返回错误时，不显示栏目选项
                    headIndicator.setVisibility(View.GONE);
                    refreshFragments();
                }

            } catch (JSONException e) {
                // On a parse error the stack trace is printed and the pages are not rebuilt. Items
                // parsed before the error stay in channelItems.
                e.printStackTrace();
            }
        } else {
            headIndicator.setVisibility(View.GONE);
            refreshFragments();
        }

    }

    //加载网络栏目结构数据
    private void loadChannelsFromNetwork() {
        // Cleared before the request is sent, so channelItems is empty until onSuccess fills it.
        channelItems.clear();
        RequestParams requestParams = new RequestParams();
        requestParams.d("name", cname);
        requestParams.d("code", siteCode);
        requestParams.d("dtp", "1");
        // The channel list is requested with this site's cname and code. The callback mirrors the
        // cache parser, and onSuccess may throw, passing parse errors back to the request helper.
        XutilsRequestUtil.request(requestParams, subLevelUrl,
                new ResponseContentCallBack() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        int id = 0;
                        int orderId = 0;
                        JSONObject jsonObj = new JSONObject(result);
                        if ("0".equals(jsonObj.getString("msgcode"))) {
                            JSONArray dataJsonArray = jsonObj
                                    .getJSONArray("data");
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject jsonObject = dataJsonArray
                                        .getJSONObject(i);
                                XinWenChannelItem item = new XinWenChannelItem();
                                item.setName(jsonObject.getString("name"));
                                item.setId(++id);
                                item.setOrderId(++orderId);
                                item.setSelected(3);
                                item.setCname(jsonObject.getString("cname"));
                                if (jsonObject.has("fname")) {
                                    item.setFname(jsonObject.getString("fname"));
                                }
                                item.setCode(siteCode);
                                if (jsonObject.has("cpt")) {
                                    item.setCpt(jsonObject.getString("cpt"));
                                }
                                channelItems.add(item);
                            }

                            // 频道列表为空时，不显示栏目选项
                            if (channelItems.size() == 0) {
                                // An empty list is never saved, so an older non-empty cache file
                                // survives an empty response.
                                headIndicator.setVisibility(View.GONE);
                            } else {
                                // 保存栏目结构缓存
                                FileUtilCache.saveCache(activity,
                                        siteName + ".txt", result);
                                headIndicator.setVisibility(View.VISIBLE);
                            }
                            refreshFragments();
                        } else {
                            // 返回错误时，不显示栏目选项
                            headIndicator.setVisibility(View.GONE);
                            refreshFragments();
                        }
                    }

                    @Override
                    public void onFailure(String errorString) {
                        // 如果连接失败弹出提示框
                        ToastUtils.show("暂无网络数据,请点击图片刷新");
                    }
                });
    }

    /**
     * Rebuilds the title and every popup item from scratch, in the current language. onItemClick
     * compares items by reference, so the fields must hold the same instances that this method
     * adds to the popup.
     */
    public void refreshTitleAndMenu() {
        // Simplified language shows siteName and traditional shows fname. Any other value leaves
        // the title as it was.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            titleNameView.setText(siteName);
        } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
            titleNameView.setText(fname);
        }
        // On the default home the logo is shown and the first item offers to restore the default
        // home. Otherwise the back icon is shown and the item offers to set this site as home.
        if (cname.equals(currentCname)) {
            isDefaultHome = true;
            homeLogoView.setVisibility(View.VISIBLE);
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                homeItem = new ActionItem(activity, activity.getResources().getString(R.string.j_restore_the_default_home_page), R.drawable.cancel_customized);
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                homeItem = new ActionItem(activity, activity.getResources().getString(R.string.f_restore_the_default_home_page), R.drawable.cancel_customized);
            }
        } else {
            isDefaultHome = false;
            backView.setVisibility(View.VISIBLE);
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                homeItem = new ActionItem(activity, activity.getResources().getString(R.string.j_setto_thehomepage), R.drawable.set_customized);
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                homeItem = new ActionItem(activity, activity.getResources().getString(R.string.f_setto_thehomepage), R.drawable.set_customized);
            }
        }
        // Builds the language-specific labels. The subscribe label follows the subscribed flag,
        // and the local push label says "close" only when cname is already in localPushAreas.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            switchSiteItem = new ActionItem(activity, activity.getResources().getString(R.string.j_switch_site), R.drawable.set_edit);
            if (subscribed) {
                subscribeItem = new ActionItem(activity, activity.getString(R.string.j_cancel_subscribe), R.drawable.cancel_dy);
            } else {
                subscribeItem = new ActionItem(activity, activity.getString(R.string.j_tosubscribeto), R.drawable.set_add);
            }
            goHomeItem = new ActionItem(activity, activity.getResources().getString(R.string.j_goto_the_home_site), R.drawable.go_zxs_home);
            // contains is a substring test, so cname matches anywhere inside the stored tag
            // string.
            if (!TextUtils.isEmpty(jpushTags) && jpushTags.contains(cname)) {
                if (localPushAreas != null && localPushAreas.size() > 0 && localPushAreas.contains(cname)) {
                    localPushItem =
                            new ActionItem(activity,
                                    getResources().getString(R.string.j_close_local_push),
                                    R.drawable.local_push_message_off);
                } else {
                    localPushItem =
                            new ActionItem(activity,
                                    getResources().getString(R.string.j_open_local_push),
                                    R.drawable.local_push_message_on);
                }
            }
        } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
            switchSiteItem = new ActionItem(activity, activity.getResources().getString(R.string.f_switch_site), R.drawable.set_edit);
            if (subscribed) {
                subscribeItem = new ActionItem(activity, activity.getString(R.string.f_cancel_subscribe), R.drawable.cancel_dy);
            } else {
                subscribeItem = new ActionItem(activity, activity.getString(R.string.f_tosubscribeto), R.drawable.set_add);
            }
            goHomeItem = new ActionItem(activity, activity.getResources().getString(R.string.f_goto_the_home_site), R.drawable.go_zxs_home);
            if (!TextUtils.isEmpty(jpushTags) && jpushTags.contains(cname)) {
                if (localPushAreas != null && localPushAreas.size() > 0 && localPushAreas.contains(cname)) {
                    localPushItem =
                            new ActionItem(activity,
                                    getResources().getString(R.string.f_close_local_push),
                                    R.drawable.local_push_message_off);
                } else {
                    localPushItem =
                            new ActionItem(activity,
                                    getResources().getString(R.string.f_open_local_push),
                                    R.drawable.local_push_message_on);
                }
            }
        }

        // The search label is the same in both languages.
        searchItem = new ActionItem(activity, "搜索", R.drawable.top_right_search);
        // Resulting orders: on the default home, home, switch site, go home, [local push], search.
        // Otherwise, home, subscribe, [local push], search. onJPushTagsResult and toggleSubscribe
        // depend on these indices.
        titlePopup.clearActions();
        titlePopup.addAction(homeItem);
        if (cname.equals(currentCname)) {
            titlePopup.addAction(switchSiteItem);// 切站
            titlePopup.addAction(goHomeItem);
        } else {
            titlePopup.addAction(subscribeItem);// 订阅
        }
        if (!TextUtils.isEmpty(jpushTags) && jpushTags.contains(cname)) {
            titlePopup.addAction(localPushItem);// 本地推送
        }
        titlePopup.addAction(searchItem);// 搜索

    }

    /**
     * Closes the open statistics period and opens one for the page at position. With channels [A,
     * B], an empty currentPageName and position 1, it ends "新闻-A" and starts "新闻-B". If position
     * is past the end of the list, the same name is ended and restarted.
     */
    private void reportPageStat(int position) {
        if (currentPageName == null || "".equals(currentPageName)) {
            if (channelItems.size() > 0) {
                currentPageName = "新闻-" + channelItems.get(0).getName();
            }
        }
        OperationUtil.onPageEnd("1", currentPageName);// 结束

        if (position < channelItems.size()) {
            currentPageName = "新闻-" + channelItems.get(position).getName();
        }
        OperationUtil.onPageStart("1", currentPageName);// 开始
    }

    /**
     * Turns channelItems into pages in order. For example, on site "huamei" with channel cnames
     * [home, tp, x], the result is HmHomeListFragment, YXImgListFragment and
     * ZqNewsListOtherFragment, the last one receiving x as channel_cname and its channel name as
     * channel.
     */
    private void refreshFragments() {
        fragments.clear();
        int channelItemSize = channelItems.size();
        if (channelItemSize > 0) {
            for (int i = 0; i < channelItemSize; i++) {
                Bundle bundle = new Bundle();
                bundle.putString("code", siteCode);
                bundle.putString("name", siteName);
                bundle.putString("cname", cname);
                bundle.putString("fname", fname);
                String typeCname = channelItems.get(i).getCname();
                if ("home".equals(typeCname)) {
                    bundle.putString("channel", siteName);
                    bundle.putString("channel_cname", cname);
                    bundle.putString("titleFname", fname);
                    addHomeFragment(bundle);
                } else if ("tp".equals(typeCname)) {
                    YXImgListFragment yxImgListFragment = new YXImgListFragment();
                    yxImgListFragment.setArguments(bundle);
                    fragments.add(yxImgListFragment);
                } else if ("sp".equals(typeCname)) {
                    YXVideoListFragment yxVideoListFragment = new YXVideoListFragment();
                    yxVideoListFragment.setArguments(bundle);
                    fragments.add(yxVideoListFragment);
                } else {
                    bundle.putString("channel", channelItems.get(i).getName());
                    bundle.putString("channel_cname", typeCname);
                    bundle.putString("titleFname", fname);
                    ZqNewsListOtherFragment zqnewsfragment = new ZqNewsListOtherFragment();
                    zqnewsfragment.setArguments(bundle);
                    fragments.add(zqnewsfragment);
                }
            }
        } else {
            // 默认首页的频道列表fragment
            Bundle bundle = new Bundle();
            // With no channels, one home page is built from the site's own name and cname, with an
            // extra "shouye" key.
            bundle.putString("shouye", siteName);
            bundle.putString("channel", siteName);
            bundle.putString("code", siteCode);
            bundle.putString("cname", cname);
            bundle.putString("fname", fname);
            bundle.putString("channel_cname", cname);
            bundle.putString("titleFname", fname);
            bundle.putString("name", siteName);
            addHomeFragment(bundle);
        }

        // A new adapter is set on every rebuild, so the pager drops the old page set and reads the
        // new fragments list.
        indicatorPager.setAdapter(new IndicatorAdapter(getFragmentManager()));

    }

    /**
     * difang and cnsproduct both use DfHomeListFragment. Any site code outside the four listed
     * adds no page.
     */
    private void addHomeFragment(Bundle bundle) {
        if ("difang".equals(siteCode)) {
            DfHomeListFragment dfHomeListFragment = new DfHomeListFragment();
            dfHomeListFragment.setArguments(bundle);
            fragments.add(dfHomeListFragment);
        } else if ("huamei".equals(siteCode)) {
            HmHomeListFragment hmHomeListFragment = new HmHomeListFragment();
            hmHomeListFragment.setArguments(bundle);
            fragments.add(hmHomeListFragment);
        } else if ("qiaox".equals(siteCode)) {
            QxHomeListFragment qxHomeListFragment = new QxHomeListFragment();
            qxHomeListFragment.setArguments(bundle);
            fragments.add(qxHomeListFragment);
        } else if ("cnsproduct".equals(siteCode)) {
            DfHomeListFragment dfHomeListFragment = new DfHomeListFragment();
            dfHomeListFragment.setArguments(bundle);
            fragments.add(dfHomeListFragment);
        }
    }

    /**
     * Rebuilds the pages from the channelItems already held in memory. No new channel list is
     * requested.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHANNEL_EDIT
                && resultCode == RESULT_CHANNEL_CHANGED) {
            refreshFragments();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                AppManager.getInstance().finishActivity(getActivity());
                break;
            case R.id.iv_logo_home:// 回到首页
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("shouye", "main");
                activity.startActivity(intent);
                getActivity().finish();
                break;
            case R.id.shouye_setting:
                // Shows the popup under the settings icon and reveals the host's mask. The popup's
                // dismiss listener hides the mask again.
                titlePopup.show(v);
                if (MainActivity.class.getName().equals(
                        AppManager.getInstance().currentActivity().getLocalClassName())) {
                    if (MainActivity.maskView != null) {
                        MainActivity.maskView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (MainActivityZD.maskView != null) {
                        MainActivityZD.maskView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 菜单点击事件
    @Override
    public void onItemClick(ActionItem item, int position) {
        // Items are matched by identity against the current fields, which refreshTitleAndMenu
        // rebuilds on each resume.
        if (item == homeItem) {// 设为首页
            onHomeItemClicked();
        } else if (item == switchSiteItem) {// 切换站点
            switchToZdTab();
        } else if (item == subscribeItem) {// 添加订阅/取消订阅
            // On the default home, subscribing is not toggled. Toast variant 2 is shown in its
            // place.
            if (!isDefaultHome) {
                toggleSubscribe();
            } else {
                ToastUtils.showSubscribeToast(activity, 2);
            }
        } else if (item == goHomeItem) {// 回到首页
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("shouye", "main");
            startActivity(intent);
            activity.finish();
        } else if (item == localPushItem) {// 本地推送
            // Only the request is sent here. The menu and saved list change in onJPushTagsResult,
            // which tells the two calls apart by the sequences 109 (delete) and 108 (add).
            Set<String> tags = new HashSet<>();
            tags.add(cname);
            if (localPushAreas != null && localPushAreas.size() > 0 && localPushAreas.contains(cname)) {// 关闭
                JPushInterface.deleteTags(activity, 109, tags);
            } else {// 开启标签推送
                JPushInterface.addTags(activity, 108, tags);
            }
        } else if (item == searchItem) {// 搜索
            Intent intent = new Intent(activity, NewsSearchActivity.class);
            intent.putExtra("type", siteCode);
            intent.putExtra("cname", cname);
            intent.putExtra("fname", fname);
            intent.putExtra("shouye", siteName);
            activity.startActivity(intent);
        }
    }

    //极光推送回调通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJPushTagsResult(SetJPushTagsEvent event) {
        // Delivered on the main thread, so the popup items can be edited here. Only sequences 108
        // and 109 are handled and other events are ignored.
        JPushMessage pushMessage = event.getPushMessage();
        int sequence = pushMessage.getSequence();
        if (sequence == 108) {// 设置标签
            if (pushMessage.getErrorCode() == 0) {// 成功
                ActionItem item;
                // The index matches the order in refreshTitleAndMenu when the local push item is
                // present: 3 after home, switch site and go home, or 2 after home and subscribe.
                if (isDefaultHome) {
                    item = titlePopup.getAction(3);
                } else {
                    item = titlePopup.getAction(2);
                }
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    item.title = activity.getString(R.string.j_close_local_push);
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    item.title = activity.getString(R.string.f_close_local_push);
                }
                item.drawable = activity.getResources().getDrawable(
                        R.drawable.local_push_message_off);
                // The saved list is updated only after JPush reports error code 0, so a failed
                // call leaves the state unchanged.
                localPushAreas.add(cname);
                SPUtil.putStringList(activity, "all_jpush_tags",
                        localPushAreas);
                showAddTagSuccess();
            } else {// 设置标签失败
                showSetTagFail();
            }
        } else if (sequence == 109) {// 删除标签
            if (pushMessage.getErrorCode() == 0) {// 成功
                ActionItem item;
                if (isDefaultHome) {
                    item = titlePopup.getAction(3);
                } else {
                    item = titlePopup.getAction(2);
                }
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    item.title = activity.getString(R.string.j_open_local_push);
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    item.title = activity.getString(R.string.f_open_local_push);
                }
                item.drawable = activity.getResources().getDrawable(
                        R.drawable.local_push_message_on);
                localPushAreas.remove(cname);
                SPUtil.putStringList(activity, "all_jpush_tags",
                        localPushAreas);
                showRemoveTagSuccess();
            } else {// 删除标签失败
                showSetTagFail();
            }
        }
    }

    /**
     * The three toast helpers use simplified strings for the simplified setting and traditional
     * strings for any other value.
     */
    public void showRemoveTagSuccess() {
        String success;
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            success = getResources().getString(R.string.j_set_del_tag_success);
        } else {
            success = getResources().getString(R.string.f_set_del_tag_success);
        }
        ToastUtils.show(success);
    }

    public void showAddTagSuccess() {
        String success;
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            success = getResources().getString(R.string.j_set_add_tag_success);
        } else {
            success = getResources().getString(R.string.f_set_add_tag_success);
        }
        ToastUtils.show(success);
    }

    public void showSetTagFail() {
        String fail;
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            fail = getResources().getString(R.string.j_set_fail);
        } else {
            fail = getResources().getString(R.string.f_set_fail);
        }
        ToastUtils.show(fail);
    }

    /**
     * Starts MainActivity with the "tab_zd" tab requested, then finishes the current host
     * activity.
     */
    private void switchToZdTab() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("shouye", "main");
        intent.putExtra("change_tab", "tab_zd");
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Action 0 asks to restore the default home and action 1 asks to set this site as home. Both
     * are confirmed in showHomeDialog.
     */
    private void onHomeItemClicked() {
        if (isDefaultHome) {
            showHomeDialog(0);
        } else {
            showHomeDialog(1);
        }
    }

    /**
     * Called only when not on the default home, so the popup order is home, subscribe, ..., and
     * index 1 is the subscribe item. Each branch posts a CancelDingYueEvent so other screens can
     * refresh, and the flag is flipped last.
     */
    private void toggleSubscribe() {
        if (subscribed) {
            SubscribeDataManager.getInstance().unsubscribe(subscribedEntity);
            ActionItem item = titlePopup.getAction(1);
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                item.title = activity.getString(R.string.j_tosubscribeto);
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                item.title = activity.getString(R.string.f_tosubscribeto);
            }
            item.drawable = activity.getResources().getDrawable(R.drawable.set_add);
            // Toast variants: 1 after unsubscribing, 0 after subscribing.
            ToastUtils.showSubscribeToast(activity, 1);
            // 通知取消订阅
            EventBus.getDefault().post(new CancelDingYueEvent(null, false));
        } else {
            SubscribeDataManager.getInstance().subscribe(subscribedEntity);
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                subscribeItem.title = activity.getString(R.string.j_cancel_subscribe);
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                subscribeItem.title = activity.getString(R.string.f_cancel_subscribe);
            }
            subscribeItem.drawable = activity.getResources().getDrawable(R.drawable.cancel_dy);
            ToastUtils.showSubscribeToast(activity, 0);
            // 通知订阅更新
            EventBus.getDefault().post(new CancelDingYueEvent(null));
        }
        // Flipped after both branches, so the next call runs the opposite branch.
        subscribed = !subscribed;
    }

    /**
     * Subscribes only if not already subscribed, then stores the entity as home. The label change
     * and flag update run only on that first subscription.
     */
    private void subscribeCurrent() {
        if (!subscribed) {
            SubscribeDataManager.getInstance().subscribe(subscribedEntity);
        }
        // 设为首页并默认订阅
        SubscribeDataManager.getInstance().setHomeEntity(subscribedEntity);
        if (!subscribed) {
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                subscribeItem.title = activity.getString(R.string.j_cancel_subscribe);
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                subscribeItem.title = activity.getString(R.string.f_cancel_subscribe);
            }
            subscribeItem.drawable = activity.getResources().getDrawable(R.drawable.cancel_dy);
            subscribed = true;
        }
    }

    /**
     * siteCode picks which subscription list to search, and channelType gets 0 to 3 to match. An
     * unknown code leaves the list empty.
     */
    private void loadSubscribeState() {
        List<SubscribeEntity> subscribeList = new ArrayList<SubscribeEntity>();
        if ("difang".equals(siteCode)) {
            subscribeList = SubscribeDataManager.getInstance().getDifangList();
            channelType = 0;
        } else if ("huamei".equals(siteCode)) {
            subscribeList = SubscribeDataManager.getInstance().getHuameiList();
            channelType = 1;
        } else if ("qiaox".equals(siteCode)) {
            subscribeList = SubscribeDataManager.getInstance()
                    .getQiaoxiangList();
            channelType = 2;
        } else if ("cnsproduct".equals(siteCode)) {
            subscribeList = SubscribeDataManager.getInstance()
                    .getCnsproductList();
            channelType = 3;
        }
        // Keeps the last entity whose cname equals this fragment's cname. With no match,
        // subscribedEntity keeps its previous value, null on first use.
        for (int i = 0; i < subscribeList.size(); i++) {
            if (subscribeList.get(i).getCname().equals(cname)) {
                subscribedEntity = subscribeList.get(i);
            }
        }
        subscribed = SubscribeDataManager.getInstance().isSubscribedEntity(
                subscribedEntity);
    }

    /**
     * The dialog field guards against a second dialog while one is open. Every close path sets it
     * back to null, so the next call builds a new one.
     */
    private void showHomeDialog(final int action) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getActivity()).create();
            // show() runs before setContentView because AlertDialog installs its own content when
            // it is first shown, which would replace a layout set earlier.
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                }
            });
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_zhandian_delete_new);
            TextView messageView = (TextView) window
                    .findViewById(R.id.version_shuoming);
            Button okButton = (Button) window.findViewById(R.id.btn_update);
            Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
            ImageView close = (ImageView) window.findViewById(R.id.close);
            if (action == 0) {
                if (AppConstant.jianLanguage
                        .equals(AppApplication.textFont)) {
                    messageView
                            .setText(activity.getResources().getString(R.string.j_restore_the_default_home_page_ts));
                } else if (AppConstant.fanLanguage
                        .equals(AppApplication.textFont)) {
                    messageView
                            .setText(activity.getResources().getString(R.string.f_restore_the_default_home_page_ts));
                }
            } else if (action == 1) {
                if (AppConstant.jianLanguage
                        .equals(AppApplication.textFont)) {
                    messageView
                            .setText(activity.getResources().getString(R.string.j_set_subscription_home));
                } else if (AppConstant.fanLanguage
                        .equals(AppApplication.textFont)) {
                    messageView
                            .setText(activity.getResources().getString(R.string.f_set_subscription_home));
                }
            }
            if (AppConstant.jianLanguage
                    .equals(AppApplication.textFont)) {
                okButton.setText(activity.getResources().getString(R.string.j_ok));
            } else if (AppConstant.fanLanguage
                    .equals(AppApplication.textFont)) {
                okButton.setText(activity.getResources().getString(R.string.f_ok));
            }
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent;
                    // Restore default: the menu switches to the non-home layout, the stored home
                    // entity is cleared, MainActivity is started and this host finishes. The event
                    // is posted after that.
                    if (action == 0) {
                        ActionItem item = titlePopup.getAction(0);
                        if (AppConstant.jianLanguage
                                .equals(AppApplication.textFont)) {
                            item.title = activity.getResources().getString(
                                    R.string.j_setto_thehomepage);
                        } else if (AppConstant.fanLanguage
                                .equals(AppApplication.textFont)) {
                            item.title = activity.getResources().getString(
                                    R.string.f_setto_thehomepage);
                        }
                        item.drawable = activity.getResources().getDrawable(
                                R.drawable.set_customized);
                        titlePopup.clearActions();
                        titlePopup.addAction(homeItem);
                        titlePopup.addAction(subscribeItem);
                        titlePopup.addAction(localPushItem);
                        titlePopup.addAction(searchItem);

                        isDefaultHome = false;

                        homeLogoView.setVisibility(View.GONE);
                        backView.setVisibility(View.VISIBLE);
                        // A null home entity makes the next onResume leave isDefaultHome false,
                        // because cname cannot equal a null currentCname.
                        SubscribeDataManager.getInstance().setHomeEntity(
                                (SubscribeEntity) null);
                        intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("shouye", "main");
                        activity.startActivity(intent);
                        activity.finish();
                        EventBus.getDefault().post(new CancelDingYueEvent(null));
                    } else if (action == 1) {
                        if (AppConstant.jianLanguage
                                .equals(AppApplication.textFont)) {
                            homeItem.title = activity.getResources().getString(
                                    R.string.j_restore_the_default_home_page);
                        } else if (AppConstant.fanLanguage
                                .equals(AppApplication.textFont)) {
                            homeItem.title = activity.getResources().getString(
                                    R.string.f_restore_the_default_home_page);
                        }
                        homeItem.drawable = activity.getResources().getDrawable(
                                R.drawable.cancel_customized);
                        if (AppConstant.jianLanguage
                                .equals(AppApplication.textFont)) {
                            subscribeItem.title = activity.getResources().getString(
                                    R.string.j_cancel_subscribe);
                        } else if (AppConstant.fanLanguage
                                .equals(AppApplication.textFont)) {
                            subscribeItem.title = activity.getResources().getString(
                                    R.string.f_cancel_subscribe);
                        }
                        // Set as home: the menu switches to the default-home layout and
                        // currentCname is set right away, so this screen does not wait for
                        // onResume.
                        titlePopup.clearActions();
                        titlePopup.addAction(homeItem);
                        titlePopup.addAction(switchSiteItem);
                        titlePopup.addAction(goHomeItem);
                        titlePopup.addAction(localPushItem);
                        titlePopup.addAction(searchItem);

                        isDefaultHome = true;
                        backView.setVisibility(View.GONE);
                        homeLogoView.setVisibility(View.VISIBLE);
                        currentCname = cname;
                        // Subscribes if needed and stores the entity as home before the event is
                        // posted.
                        subscribeCurrent();
                        // 通知订阅更新
                        EventBus.getDefault().post(new CancelDingYueEvent(null));
                    } else {
                        intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("shouye", "main");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    // Runs after either action, which closes and releases the dialog even though
                    // action 0 has already finished the host.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;// 关闭dialog，并置空
                    }
                }

            });
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;// 关闭dialog，并置空
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;// 关闭dialog，并置空
                    }
                }
            });
            dialog.show();
        }
    }

    // 切换语言重新加载
    @Subscribe
    public void onTextFontChanged(ChangeTextFont event) {
        // No thread mode is given, so this runs on the thread that posts the event. The menu and
        // pages are rebuilt in the new language, then the current page is reselected.
        refreshTitleAndMenu();
        refreshFragments();
        reloadCurrentPage();
    }

    /**
     * Used after refreshFragments has replaced the adapter, and puts the pager back on the same
     * index.
     */
    public void reloadCurrentPage() {
        // 刷新当前页面
        int currentItem = viewPager.getCurrentItem();
        // 当前页不会再触发onPageSelected，这里手动添加埋点
        reportPageStat(currentItem);
        // Reapplies the index against the new adapter, so the same tab stays selected after a
        // rebuild.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Returns null when currentIndex is past the end, for example after a rebuild with fewer
     * channels.
     */
    public BaseFragment getCurrentFragment() {
        if (currentIndex < fragments.size()) {
            return fragments.get(currentIndex);
        }
        return null;
    }

    /**
     * Serves pages and tab views straight from the outer fragments and channelItems lists, so it
     * reflects whatever refreshFragments last built.
     */
    private class IndicatorAdapter extends
            IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private IndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Read live from fragments, so the count follows the list as it is when the pager
            // asks.
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the recycled tab view when one is given, and inflates a new one otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_indicator_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            // 栏目为空时显示空标题
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                // Simplified shows name and any other setting shows fname. With no channels, the
                // single fallback home tab gets an empty title.
                textView.setText(channelItems != null && channelItems.size() > 0 ?
                        channelItems.get(position).getName() : "");
            } else {
                textView.setText(channelItems != null && channelItems.size() > 0 ?
                        channelItems.get(position).getFname() : "");
            }

            // 按比例放大标签宽度
            double textWidth = measureTextWidth(textView) * 1.3f;
            // Widens each tab to 1.3 times the text width plus 8 dp. A 100 px text gives (int)
            // 130.0 = 130 px, plus whatever dip2px returns for 8 dp.
            textView.setWidth((int) textWidth + UIUtils.dip2px(activity, 8));
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // The same -1 is returned for every page object, whatever it holds.
            return -1;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position maps straight to the fragments list, so it must be below getCount.
            return fragments.get(position);
        }

        /* 计算TextView文字的宽度 */
        private int measureTextWidth(TextView textView) {
            // A null view is measured as zero width.
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);

            // left plus width is the right edge of the text bounds. Bounds starting at 2 with
            // width 100 give 102.
            return bounds.left + bounds.width();
        }
    }

}
