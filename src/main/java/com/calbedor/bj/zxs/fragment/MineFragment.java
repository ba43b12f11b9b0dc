/*
 * Builds the user's "mine" tab, covering login state, login buttons, settings entries, push status
 * and a banner of activity entries with sign-in, shop and points links. onCreateView inflates the
 * layout, then initViews finds the views and starts the first entrance load, and
 * bindClickListeners wires them; the second step needs every field the first one sets. Entrance
 * data reaches applyActivityEntrance from that load or from a NotifyActivityEntranceEvent on
 * EventBus, which is registered in onAttach and unregistered in onDestroy. swiperList is shared by
 * pagerAdapter and applyActivityEntrance. onResume rebuilds the login, theme-switch and push-tip
 * views from stored preferences on every return to the page.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.api.CallBack;
import com.api.entity.ActivityEntranceEntity;
import com.api.entity.AreasPushEntity;
import com.api.entity.LoginEntity;
import com.api.exception.ApiException;
import com.api.service.GetActivityEntranceApi;
import com.api.usercenter.GetUserApi;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.cns.mc.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calbedor.bj.zxs.activity.EventActivity;
import com.calbedor.bj.zxs.activity.LiveActivity;
import com.calbedor.bj.zxs.activity.MoreSettingActivity;
import com.calbedor.bj.zxs.activity.MyDownloadActivity;
import com.calbedor.bj.zxs.activity.PointsCenterActivity;
import com.calbedor.bj.zxs.activity.RecommendAppActivity;
import com.calbedor.bj.zxs.activity.SkinShopActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTScrollActivity;
import com.calbedor.bj.zxs.activity.news.NewsZTWebActivity;
import com.calbedor.bj.zxs.activity.news.NewsZwDetailsActivity;
import com.calbedor.bj.zxs.activity.user.UserAboutActivity;
import com.calbedor.bj.zxs.activity.user.UserLoginActivity;
import com.calbedor.bj.zxs.activity.user.UserPushActivity;
import com.calbedor.bj.zxs.activity.user.UserSettingActivity;
import com.calbedor.bj.zxs.activity.user.UserYiJianActivity;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.event.NotifyActivityEntranceEvent;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.listener.ShareCallback;
import com.calbedor.bj.zxs.listener.ZxsUmAuthListener;
import com.calbedor.bj.zxs.react.CollectActivity;
import com.calbedor.bj.zxs.react.ReactHistoryReadActivity;
import com.calbedor.bj.zxs.utils.DeviceInfoUtil;
import com.calbedor.bj.zxs.utils.OperationUtil;
import com.calbedor.bj.zxs.utils.SPUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.CircleImageView;
import com.calbedor.bj.zxs.view.SettingItemView;
import com.calbedor.bj.zxs.view.ShareDialog;
import com.calbedor.bj.zxs.view.indicator.indicator.BannerComponent;
import com.calbedor.bj.zxs.view.indicator.indicator.IndicatorViewPager;
import com.calbedor.bj.zxs.view.indicator.indicator.ScrollIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mine界面Fragment。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, ShareCallback {
    /**
     * Set in onCreateView; initViews finds every child view through it, so it must be assigned
     * before initViews runs.
     */
    private View rootView;
    private View bottomDivider;
    private View placeholderView;


    /**
     * Re-read from the stored "isLogin" value on each onResume and set to true by authListener on
     * a social login. It decides whether the points center and sign-in entries open their pages or
     * the login page.
     */
    private boolean isLoggedIn = false;// 是否已经登录

    /**
     * Row of dots paired with activityPager inside bannerComponent; applyActivityEntrance shows it
     * only when more than one banner item is present.
     */
    private ScrollIndicatorView hotTopicIndicator;
    private ViewPager activityPager;
    /**
     * Starts empty, so the banner has no pages until entrance data arrives. applyActivityEntrance
     * either points it at the entity's list or clears it in place. pagerAdapter reads it for the
     * count and for each page.
     */
    private List<ActivityEntranceEntity.SwiperBean> swiperList = new ArrayList<>();
    /**
     * Adapter over swiperList: its tabs are the indicator dots, its pages the banner pictures.
     */
    private IndicatorViewPager.IndicatorViewPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        // The same count sizes both the dots and the pages; an empty list gives a banner with
        // nothing to show.
        @Override
        public int getCount() {
            return swiperList.size();
        }

        // A recycled dot view is returned as it is, because the dot holds no data for any
        // position.
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_circle_indicator, container, false);
            }

            return convertView;
        }

        // An ImageView filling the page is created only when nothing is recycled. The picture and
        // click listener are bound again on every call, so a reused view never keeps an earlier
        // position's target.
        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new ImageView(activity.getApplicationContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                convertView.setLayoutParams(params);
            }
            ImageView imageView = (ImageView) convertView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture address comes from the item at this position, with a default 16:3
            // drawable passed as the placeholder.
            GlideHelper.loadImage(activity, swiperList.get(position).getPicture(), R.drawable.placejolder_default_16_3, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list may have been cleared by a later entrance update while this page
                    // was still on screen; clicks on an empty list do nothing.
                    if (swiperList == null || swiperList.size() <= 0) {
                        return;
                    }

                    // Reads the item at the position this page was built for, so it opens whatever
                    // item is at that position now.
                    ActivityEntranceEntity.SwiperBean swiperBean = swiperList.get(position);
                    String classify = swiperBean.getRedirectType();
                    String redirect = swiperBean.getRedirect();
                    String eventId = swiperBean.getId();

                    Intent intent = null;
                    // The redirect type picks the target screen. The four news types, "zb", "zy"
                    // and "hotnewszy" each pass redirect as the "id" extra. "duiba" passes
                    // redirect as the link and the item id as "id". Any other type leaves intent
                    // null, so the click does nothing.
                    if ("zw".equals(classify) || "pic".equals(classify) || "sp".equals(classify) || "zwsp".equals(classify)) {
                        // 单新闻
                        intent = new Intent(activity, NewsZwDetailsActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("zb".equals(classify)) {
                        // 直播
                        intent = new Intent(activity, LiveActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("zy".equals(classify)) {
                        // 专题
                        intent = new Intent(activity, NewsZTActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("hotnewszy".equals(classify)) {
                        // 热点新闻
                        intent = new Intent(activity, NewsZTScrollActivity.class);
                        intent.putExtra("id", redirect);
                    } else if ("duiba".equals(classify)) {
                        intent = new Intent(activity, EventActivity.class);
                        intent.putExtra("isLinked", redirect);
                        intent.putExtra("id", eventId);
                    } else if ("zt".equals(classify)) {
                        // A redirect such as "jump:" followed by an address is sent to the system
                        // viewer with the marker removed, instead of the in-app web page.
                        if (redirect != null && redirect.startsWith("jump:")) {
                            String targetUrl = redirect.replace("jump:", "");
                            Uri uri = Uri.parse(targetUrl);
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The early return skips the classify, indexnum and from extras, which
                            // only apply to in-app screens.
                            startActivity(intent1);
                            return;
                        }
                        // h5页面
                        intent = new Intent(activity, NewsZTWebActivity.class);
                        intent.putExtra("isLinked", redirect);
                        intent.putExtra("id", eventId);
                    }

                    // Every in-app target gets the redirect type, a 1-based slot number (position
                    // 0 sends "1") and the fixed source code "13".
                    if (intent != null) {
                        intent.putExtra("classify", classify);
                        intent.putExtra("indexnum", String.valueOf(position + 1));
                        intent.putExtra("from", "13");
                        activity.startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        // Without POSITION_NONE, notifyDataSetChanged would keep the cached pages, and old
        // pictures would stay visible after the list is replaced or cleared.
        @Override
        public int getItemPosition(Object object) {
            // 数据变化时让所有页面重新创建
            return PagerAdapter.POSITION_NONE;
        }
    };
    /**
     * Ties the indicator, activityPager and pagerAdapter together. It is created in initViews;
     * onStart, onStop, applyActivityEntrance and onNotifyActivityEntrance start or stop its auto
     * play.
     */
    private BannerComponent bannerComponent;

    public MineFragment() {
    }

    /**
     * initViews must come before bindClickListeners, because the latter calls methods on the views
     * and on refreshLayout that initViews assigns; swapping them would throw a
     * NullPointerException.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews();
        bindClickListeners();
        return rootView;
    }

    /**
     * Registration happens here and is undone in onDestroy, so the two subscriber methods below
     * receive events for that whole span.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after each return from a screen opened here, so changes made elsewhere (login, theme,
     * notification permission) show up without a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTexts();
        // Closes the loading dialog that initViews may have shown. It can be null when the window
        // had no focus at that time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The switch images follow the same manager check that the iv_switch2 click toggles on, so
        // a state changed on another screen is shown correctly here.
        if (!SkinCompatManager.b().i()) {
            switchImage.setImageResource(R.drawable.bg_switch_off);
            switchOffImage.setVisibility(View.VISIBLE);
            switchOnImage.setVisibility(View.GONE);
        } else {
            switchImage.setImageResource(R.drawable.bg_switch_on);
            switchOnImage.setVisibility(View.VISIBLE);
            switchOffImage.setVisibility(View.GONE);
        }

        // 加载用户信息
        isLoggedIn = (boolean) SharePreferences.getUserInfo(activity, "isLogin", false);
        // The logged-in branch matches authListener.onLoginSuccess: the avatar becomes clickable
        // and opens user settings, and the name and avatar come from stored values.
        if (isLoggedIn) {
            authorHead.setClickable(true);
            authorHead.setOnClickListener(this);
            userInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // "新朋友" is both the default when nothing is stored and the fallback when an empty name
            // is stored.
            String nickName = (String) SharePreferences.getNickName(activity, "新朋友");
            if (!TextUtils.isEmpty(nickName)) {
                authorName.setText(nickName);
            } else {
                authorName.setText("新朋友");
            }
            // An empty stored address shows the bundled default avatar instead of a network load.
            String headUrl = (String) SharePreferences.getHeadImg(getActivity(), "");
            if (!TextUtils.isEmpty(headUrl)) {
                GlideHelper.loadImage(getActivity(), headUrl, R.drawable.minehead, authorHead);
            } else {
                authorHead.setImageResource(R.drawable.minehead);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
        // 加载推送相关信息
        notificationEnabled = Utils.isNotificationEnabled();
        // The mode flag defaults to true when nothing has been stored.
        boolean isYwPushMode = SPUtil.getBoolean(activity, "is_yw_push_mode", true);
        // The tip is hidden only when notifications are allowed and either the mode flag is on or
        // an area tag matches. With notifications off, it shows no matter what the other two
        // values are.
        if ((notificationEnabled && (isYwPushMode || hasAreaPushTag()))) {
            pushTip.setVisibility(View.GONE);
        } else {
            pushTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored JSON list of areas and returns true for the first area whose cname is among
     * the stored push tags. A missing or empty areas string returns false without parsing.
     * Example: areas with cname "A", tags ["A", "B"] gives true.
     */
    public boolean hasAreaPushTag() {
        List<String> tags = SPUtil.getStringList(activity, "all_jpush_tags");
        String areas = SPUtil.getString(activity, "areas_push_list", "");
        // 用户当前是否设置地区tag
        if (!StringUtil.isEmptyOrNull(areas)) {
            // Gson needs a TypeToken to keep the generic element type; a plain List.class would
            // parse the entries as maps rather than AreasPushEntity objects.
            Gson gson = new Gson();
            Type type = new TypeToken<List<AreasPushEntity>>() {
            }.getType();
            List<AreasPushEntity> areaList = gson.fromJson(areas, type);
            int tagSize = areaList.size();
            if (tagSize > 0) {
                for (int i = 0; i < tagSize; i++) {
                    if (tags.contains(areaList.get(i).getCname())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // startAutoPlay() is called only when more than one banner item is shown, the same
        // condition applyActivityEntrance uses. onStop calls stopAutoPlay() unconditionally.
        if (activityPager.getVisibility() == View.VISIBLE && swiperList != null && swiperList.size() > 1) {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerComponent.stopAutoPlay();
    }

    /**
     * 绑定点击事件。
     */
    private void bindClickListeners() {
        // The fragment itself handles these clicks and dispatches by view id in onClick.
        // signInText and shopText get their click listeners later, in applyActivityEntrance,
        // because their targets come from entrance data.
        weixinHead.setOnClickListener(this);
        qqHead.setOnClickListener(this);
        phoneHead.setOnClickListener(this);
        weiboHead.setOnClickListener(this);
        changeTheme.setOnClickListener(this);
        integralText.setOnClickListener(this);
        about.setOnClickListener(this);
        feedback.setOnClickListener(this);
        pushSettingLayout.setOnClickListener(this);
        moreSetting.setOnClickListener(this);
        videoDownload.setOnClickListener(this);
        historyText.setOnClickListener(this);
        collectionText.setOnClickListener(this);
        recommendText.setOnClickListener(this);
        switchImage.setOnClickListener(this);

        // One listener is shared by the WeChat, QQ and Weibo logins. On success it switches to the
        // logged-in layout, using the stored nickname and avatar rather than loginBean's fields.
        authListener = new ZxsUmAuthListener(activity) {
            @Override
            public void onLoginSuccess(LoginEntity.DataBean loginBean) {
                isLoggedIn = true;
                authorHead.setClickable(true);
                authorHead.setOnClickListener(MineFragment.this);
                userInfoLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);

                String nickName = (String) SharePreferences.getNickName(activity, "新朋友");
                if (!TextUtils.isEmpty(nickName)) {
                    authorName.setText(nickName);
                } else {
                    authorName.setText("新朋友");
                }

                String headUrl = (String) SharePreferences.getHeadImg(getActivity(), "");
                if (!TextUtils.isEmpty(headUrl)) {
                    GlideHelper.loadImage(getActivity(), headUrl, R.drawable.minehead, authorHead);
                } else {
                    authorHead.setImageResource(R.drawable.minehead);
                }
            }

            // A failed or cancelled social login leaves the page unchanged, including isLoggedIn.
            @Override
            public void onLoginError() {

            }

            @Override
            public void onLoginCancel() {

            }
        };

        // Pull to refresh requests entrance data again. Both outcomes end with the same call on
        // the layout, so the refresh state ends whether the request succeeds or fails.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                GetActivityEntranceApi getActivityEntranceApi = new GetActivityEntranceApi(activity);
                getActivityEntranceApi.refresh(new CallBack<ActivityEntranceEntity>() {
                    @Override
                    public void onSuccess(ActivityEntranceEntity entity) {
                        // The returned entity is not passed to applyActivityEntrance here.
                        refreshLayout.o();
                    }

                    @Override
                    public void onError(ApiException e) {
                        refreshLayout.o();
                    }
                });
            }
        });

        // This entry has its own listener instead of a case in onClick.
        shareToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        // These three views also count taps by screen region. integralText keeps its onClick case,
        // which the touch handler reaches through performClick.
        setTouchStatListener(signInText);
        setTouchStatListener(shopText);
        setTouchStatListener(integralText);
    }

    /**
     * Opens a share dialog with fixed title, text, image and page address. The fragment is the
     * callback, and all four of its share callbacks are empty.
     */
    public void shareApp() {
        String title = activity.getResources().getString(R.string.tuijian_friend_title);
        String text = activity.getResources().getString(R.string.tuijian_friend_content);
        // The image address is a fixed string rather than a resource.
        String imageUrl = "http://dw.newsapp.example/resource/img/logo512x512_ra.jpg";
        ShareDialog.ShareBuilder shareBuilder = new ShareDialog.ShareBuilder(activity);
        shareBuilder.setCallback(this)
                .setMode(ShareDialog.MODE_NO_EXTRAS)
                .setTitle(title)
                .setText(text)
                .setImageUrl(imageUrl)
                .setUrl("http://www.newsapp.example/m/apps/?isPage=1&target=_blank")
                .build()
                .show();
    }

    /**
     * userInfoLayout and loginLayout are always shown as opposites: one VISIBLE, the other GONE.
     */
    private ConstraintLayout userInfoLayout;//用户的其个人信息页
    private CircleImageView authorHead;
    private TextView authorName;
    private TextView signInText;//签到文字

    private ConstraintLayout loginLayout;//登录布局
    private ImageView phoneHead;
    private ImageView weixinHead;
    private ImageView qqHead;
    private ImageView weiboHead;
    private TextView loginRegisterText;
    private View divider;
    private TextView collectionText;
    private TextView historyText;
    private TextView shopText; // 积分商城
    private TextView recommendText;

    private SettingItemView changeTheme;//换肤
    private TextView integralText;//积分中心
    private RelativeLayout nightModeLayout;//夜间模式布局
    private TextView nightModeText;
    /**
     * switchImage shows the track, while switchOnImage and switchOffImage are a pair with exactly
     * one visible, kept in step by onResume and the iv_switch2 click.
     */
    private ImageView switchImage;
    private ImageView switchOnImage;
    private ImageView switchOffImage;

    private ConstraintLayout pushSettingLayout;//推送设置布局
    private TextView pushTitle; //推送设置
    private TextView pushTip;

    private SettingItemView moreSetting;//更多设置
    private SettingItemView videoDownload;//视频下载
    private SettingItemView feedback;//意见反馈
    private SettingItemView about;//关于
    private SettingItemView shareToFriends;

    private ZxsUmAuthListener authListener;
    /**
     * Stays null unless initViews found the activity window focused.
     */
    private ProgressDialog loadingDialog;

    /**
     * 初始化相应的View视图模块。
     */
    private void initViews() {
        // The dialog is created and shown only when the window has focus at this moment. Otherwise
        // nothing is shown and the field stays null.
        if (activity.hasWindowFocus()) {
            loadingDialog = createLoadingDialog();
            loadingDialog.show();
        }

        // 我的首页
        userInfoLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_user_info);
        authorHead = (CircleImageView) rootView.findViewById(R.id.author_head);
        authorName = (TextView) rootView.findViewById(R.id.author_name);
        // 签到
        signInText = (TextView) rootView.findViewById(R.id.mine_integral_sign);

        // 登录
        loginLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_login);
        phoneHead = (ImageView) rootView.findViewById(R.id.shouji_head);
        weixinHead = (ImageView) rootView.findViewById(R.id.weixin_head);
        qqHead = (ImageView) rootView.findViewById(R.id.qq_head);
        weiboHead = (ImageView) rootView.findViewById(R.id.weibo_head);
        loginRegisterText = (TextView) rootView.findViewById(R.id.tv_login_register);

        divider = rootView.findViewById(R.id.view_divider1);
        // 常用功能
        collectionText = (TextView) rootView.findViewById(R.id.tv_collection);
        historyText = (TextView) rootView.findViewById(R.id.tv_history);
        shopText = (TextView) rootView.findViewById(R.id.tv_shop);
        recommendText = (TextView) rootView.findViewById(R.id.tv_recommend);

        activityPager = (ViewPager) rootView.findViewById(R.id.viewpager_activity);

        // 常用设置
        changeTheme = (SettingItemView) rootView.findViewById(R.id.item_change_theme);
        integralText = (TextView) rootView.findViewById(R.id.item_integral);
        nightModeLayout = (RelativeLayout) rootView.findViewById(R.id.item_nightmode);
        nightModeText = (TextView) rootView.findViewById(R.id.tv_night_mode);
        switchImage = (ImageView) rootView.findViewById(R.id.iv_switch2);
        switchOnImage = (ImageView) rootView.findViewById(R.id.iv_switch_btn_on2);
        switchOffImage = (ImageView) rootView.findViewById(R.id.iv_switch_btn_off2);

        pushSettingLayout = (ConstraintLayout) rootView.findViewById(R.id.item_push_setting);
        pushTitle = (TextView) rootView.findViewById(R.id.item_push_title);
        pushTip = (TextView) rootView.findViewById(R.id.item_push_tip);

        // 其他设置
        moreSetting = (SettingItemView) rootView.findViewById(R.id.item_more_setting);
        videoDownload = (SettingItemView) rootView.findViewById(R.id.item_video_download);
        feedback = (SettingItemView) rootView.findViewById(R.id.item_feedback);
        about = (SettingItemView) rootView.findViewById(R.id.item_about);
        hotTopicIndicator = (ScrollIndicatorView) rootView.findViewById(R.id.indicator_item_hot_topic);
        shareToFriends = (SettingItemView) rootView.findViewById(R.id.item_share_to_friends);

        // This id comes from a different package's R class than the other views in this layout.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.cns.mc.international.R.id.refreshLayout);

        placeholderView = rootView.findViewById(R.id.placehold);

        refreshLayout.g(0.5f);
        refreshLayout.b(false);
        refreshLayout.a(new WaterDropHeader(activity));
        refreshLayout.b(false);

        applyStatusBarMargin(refreshLayout);

        bannerComponent = new BannerComponent(hotTopicIndicator, activityPager, false);
        bannerComponent.setAdapter(pagerAdapter);
        // Sets the auto play time to 2500; it takes effect only when startAutoPlay is called.
        bannerComponent.setAutoPlayTime(2500L);

        // googleplay模式下去掉QQ登录
        if ("googleplay".equals(DeviceInfoUtil.getChannel(activity))) {
            qqHead.setVisibility(View.GONE);
        }

        // Initial entrance load. Success fills the banner and entries; an error hides them all.
        // Until one of these returns, swiperList is empty.
        GetActivityEntranceApi getActivityEntranceApi = new GetActivityEntranceApi(activity);
        getActivityEntranceApi.load(new CallBack<ActivityEntranceEntity>() {
            @Override
            public void onSuccess(ActivityEntranceEntity entity) {
                applyActivityEntrance(entity);
            }

            @Override
            public void onError(ApiException e) {
                clearActivityEntrance();
            }
        });

    }

    /**
     * A spinner the user can cancel, so the back key closes it even if onResume never dismisses
     * it.
     */
    private ProgressDialog createLoadingDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("页面加载中，请稍后..");
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }

    private SmartRefreshLayout refreshLayout;
    /**
     * Cached by onResume. The push-setting click uses this value instead of checking again, so it
     * reflects the state at the last resume.
     */
    private boolean notificationEnabled;

    /**
     * Built once on the first showPushDialog call and reused afterward; later calls just show it
     * again.
     */
    private AlertDialog pushDialog;

    /**
     * 展示显示推送设置开关的提示对话框。
     */
    public void showPushDialog() {
        if (pushDialog == null) {
            // show() comes before setContentView because the dialog builds its own content on the
            // first show, which would replace a view set earlier.
            pushDialog = new AlertDialog.Builder(activity, R.style.loading_dialog).create();
            pushDialog.show();
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_style_no_title, null);
            // The message view id comes from the React Native R class, not the app's own.
            TextView content = (TextView) contentView.findViewById(com.facebook.react.R.id.content);
            content.setText(activity.getResources().getString(R.string.push_to_open));
            // The layout's cancel button becomes the go-to-settings action and its ok button
            // becomes the cancel action, with text and color set to match.
            TextView settingsButton = (TextView) contentView.findViewById(R.id.btn_cancel);
            TextView dismissButton = (TextView) contentView.findViewById(R.id.btn_ok);
            settingsButton.setTextColor(activity.getResources().getColor(R.color.zxs_refesh_text));
            settingsButton.setText(activity.getResources().getString(R.string.to_setting));
            dismissButton.setText(activity.getResources().getString(R.string.cancel));

            Window window = pushDialog.getWindow();
            window.setContentView(contentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            // 设置宽度为屏幕宽度的4/5
            WindowManager.LayoutParams params = window.getAttributes();
            // The multiplication comes before the division, so a 1080-pixel-wide screen gives 864
            // with no loss from integer division.
            params.width = ScreenUtil.getScreenWidth() * 4 / 5;
            window.setAttributes(params);

            dismissButton.setOnClickListener(v -> dismissPushDialog(v));
            settingsButton.setOnClickListener(v -> onPushSettingClick(v));
        } else {
            pushDialog.show();
        }
    }

    private void dismissPushDialog(View v) {
        // Only hides the dialog, so the next showPushDialog can show it again.
        pushDialog.dismiss();
    }

    private void onPushSettingClick(View v) {
        // The settings page is opened first, then the dialog is dismissed so it is not shown when
        // the user comes back.
        openAppSettings(activity);
        pushDialog.dismiss();
    }

    /**
     * Opens the system details page for this app's package. FLAG_ACTIVITY_NEW_TASK allows the call
     * when the given context is not an Activity.
     */
    public void openAppSettings(Context context) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.shouji_head://手机登录
                // Request code 0 is used for every activity started for a result here;
                // onActivityResult does not tell them apart.
                startActivityForResult(new Intent(activity, UserLoginActivity.class), 0);
                break;
            case R.id.weixin_head://微信登录
                Platform weixinP = ShareSDK.getPlatform(Wechat.NAME);
                // Any existing WeChat authorization is removed first, so showUser starts a new
                // authorization. The QQ and Weibo cases skip this step.
                if (weixinP.isAuthValid()) {
                    weixinP.removeAccount(true);
                }
                weixinP.setPlatformActionListener(authListener);
                weixinP.showUser(null);
                break;
            case R.id.qq_head://qq登录
                Platform qqP = ShareSDK.getPlatform(QQ.NAME);
                qqP.setPlatformActionListener(authListener);
                qqP.showUser(null);
                break;
            case R.id.weibo_head://微博登录
                Platform sinaWeiboP = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaWeiboP.setPlatformActionListener(authListener);
                sinaWeiboP.showUser(null);
                break;
            case R.id.item_change_theme://换肤
                SkinShopActivity.start(activity);
                break;
            case R.id.item_integral://积分中心
                // Guests are sent to the login page for a result instead of the points center.
                if (isLoggedIn) {
                    PointsCenterActivity.start(activity);
                } else {
                    Intent intent = new Intent(activity, UserLoginActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.item_more_setting://更多
                startActivity(new Intent(activity, MoreSettingActivity.class));
                break;
            case R.id.item_video_download://视频下载
                startActivity(new Intent(activity, MyDownloadActivity.class));
                break;
            case R.id.item_feedback://意见反馈
                startActivity(new Intent(activity, UserYiJianActivity.class));
                break;
            case R.id.item_about://关于
                startActivity(new Intent(activity, UserAboutActivity.class));
                break;
            // The images change at once, before the manager is called, so the switch shows the new
            // state even while the change is still running. The first branch calls f() from the
            // success callback of a(...), and the second calls g() directly.
            case R.id.iv_switch2:
                if (SkinCompatManager.b().i()) {
                    switchImage.setImageResource(R.drawable.bg_switch_off);
                    switchOffImage.setVisibility(View.VISIBLE);
                    switchOnImage.setVisibility(View.GONE);
                    SkinCompatManager.b().a(new SkinCompatManager.SkinLoaderListener() {
                        @Override
                        public void a(String skinName) {
                            SkinCompatManager.b().f();
                        }

                        @Override
                        public void a() {

                        }

                        @Override
                        public void b() {
                        }

                    });
                } else {
                    switchImage.setImageResource(R.drawable.bg_switch_on);
                    switchOnImage.setVisibility(View.VISIBLE);
                    switchOffImage.setVisibility(View.GONE);
                    SkinCompatManager.b().g();
                }
                break;
            case R.id.item_push_setting:
                // With notifications blocked, the dialog leads to the app's system settings
                // instead of the push settings page.
                if (notificationEnabled) {
                    startActivity(new Intent(activity, UserPushActivity.class));
                } else {
                    showPushDialog();
                }
                break;
            case R.id.tv_collection:
                openCollect();
                break;
            case R.id.tv_history:
                startActivity(new Intent(activity, ReactHistoryReadActivity.class));
                break;
            case R.id.tv_recommend:
                Intent intent = new Intent(activity, RecommendAppActivity.class);
                activity.startActivity(intent);
                break;
            // This id only reaches onClick when logged in, because the listener is attached in
            // onResume's logged-in branch and in onLoginSuccess.
            case R.id.author_head:
                Intent userIntent = new Intent(getActivity(), UserSettingActivity.class);
                startActivityForResult(userIntent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so every activity started here for a result triggers this.
        // An empty userToken leaves the page unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            // The token is read from a static field at the moment of the result, not from stored
            // preferences.
            final String userToken = AppConstant.userToken;
            if (StringUtil.isEmptyOrNull(userToken)) {
                return;
            }
            GetUserApi getUserApi = new GetUserApi();
            // Only the name and avatar are updated from the server. isLoggedIn and the layout
            // visibility are left to onResume, which runs after this result.
            getUserApi.getUserInfo(userToken, new CallBack<LoginEntity.DataBean>() {
                @Override
                public void onSuccess(LoginEntity.DataBean loginBean) {
                    String nickName = loginBean.getNickName();
                    if (!TextUtils.isEmpty(nickName)) {
                        authorName.setText(nickName);
                    } else {
                        authorName.setText("新朋友");
                    }

                    String headImg = loginBean.getHeadImg();
                    if (!TextUtils.isEmpty(headImg)) {
                        GlideHelper.loadImage(getActivity(), headImg, R.drawable.minehead, authorHead);
                    } else {
                        // 默认头像
                        authorHead.setImageResource(R.drawable.minehead);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // A failed request keeps the name and avatar that are already shown, and shows
                    // a toast.
                    ToastUtils.show("获取用户信息失败");
                }
            });
        }
    }

    /**
     * Reloads every label from resources. It is called on each onResume and on a ChangeTextFont
     * event, so labels follow a changed resource configuration. The first three use the
     * application's resources and the rest use the activity's.
     */
    private void refreshTexts() {
        moreSetting.setText(AppApplication.getInstance().getResources().getString(R.string.more_setting));
        feedback.setText(AppApplication.getInstance().getResources().getString(R.string.setting_feedback));
        loginRegisterText.setText(AppApplication.getInstance().getResources().getString(R.string.user_login_tips));
        videoDownload.setText(activity.getResources().getString(R.string.user_download));
        collectionText.setText(activity.getResources().getString(R.string.mycollection));
        historyText.setText(activity.getResources().getString(R.string.my_history));
        recommendText.setText(activity.getResources().getString(R.string.recommend));
        changeTheme.setText(activity.getResources().getString(R.string.theme_change));
        integralText.setText(activity.getResources().getString(R.string.integration_center));
        pushTitle.setText(activity.getResources().getString(R.string.news_push));
        nightModeText.setText(activity.getResources().getString(R.string.nightmode));
        about.setText(activity.getResources().getString(R.string.about));
        signInText.setText(activity.getResources().getString(R.string.sign_in));
        shopText.setText(activity.getResources().getString(R.string.integration_shop));
        shareToFriends.setText(activity.getResources().getString(R.string.recommendedto_friends));
        pushTip.setText(activity.getResources().getString(R.string.push_tip));
    }

    /**
     * 跳转到收藏界面。
     */
    public void openCollect() {
        // Started from the host activity rather than the fragment, so no result comes back to
        // onActivityResult.
        Intent intent = new Intent(activity, CollectActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The four share callbacks are required by ShareCallback and do nothing, so share outcomes do
     * not change the page.
     */
    @Override
    public void onShareStart(String platform) {

    }

    @Override
    public void onShareSuccess(String platform) {

    }

    @Override
    public void onShareError(String platform) {

    }

    @Override
    public void onShareCancel(String platform) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread, unlike
     * onNotifyActivityEntrance, which asks for the main thread.
     */
    @Subscribe
    public void onChangeTextFont(ChangeTextFont event) {
        refreshTexts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyActivityEntrance(NotifyActivityEntranceEvent event) {
        // stopAutoPlay() is called before the new data is applied, the same call onStop makes.
        // applyActivityEntrance calls startAutoPlay() again only when more than one item arrives.
        bannerComponent.stopAutoPlay();
        ActivityEntranceEntity entranceEntity = event.getEntranceEntity();
        applyActivityEntrance(entranceEntity);
    }

    /**
     * A null entity clears everything through clearActivityEntrance. Otherwise the banner,
     * credits, sign-in and shop entries are each decided on their own part of the entity.
     */
    private void applyActivityEntrance(ActivityEntranceEntity entity) {
        if (entity != null) {
            if (entity.getSwiper() != null) {
                // More than one item shows the pager and indicator and calls startAutoPlay().
                // Exactly one item shows the pager without the indicator. An empty or null list
                // clears and hides both.
                if (entity.getSwiper().size() > 1) {
                    swiperList = entity.getSwiper();
                    pagerAdapter.notifyDataSetChanged();
                    activityPager.setVisibility(View.VISIBLE);
                    hotTopicIndicator.setVisibility(View.VISIBLE);
                    bannerComponent.startAutoPlay();
                } else if (entity.getSwiper().size() > 0) {
                    swiperList = entity.getSwiper();
                    pagerAdapter.notifyDataSetChanged();
                    activityPager.setVisibility(View.VISIBLE);
                    hotTopicIndicator.setVisibility(View.GONE);
                } else {
                    swiperList.clear();
                    pagerAdapter.notifyDataSetChanged();
                    activityPager.setVisibility(View.GONE);
                    hotTopicIndicator.setVisibility(View.GONE);
                }
            } else {
                swiperList.clear();
                pagerAdapter.notifyDataSetChanged();
                activityPager.setVisibility(View.GONE);
                hotTopicIndicator.setVisibility(View.GONE);
            }

            // Only the presence of credits matters here; integralText's click goes through
            // onClick, which checks login.
            if (entity.getCredits() != null) {
                integralText.setVisibility(View.VISIBLE);
            } else {
                integralText.setVisibility(View.GONE);
            }

            if (entity.getSign() != null) {
                signInText.setVisibility(View.VISIBLE);
                // The lambda keeps this entity, so each sign-in click uses the redirect from the
                // most recently applied data, and applying new data replaces the listener.
                signInText.setOnClickListener(v -> onSignClick(entity, v));
            } else {
                signInText.setVisibility(View.GONE);
            }

            if (entity.getShop() != null) {
                shopText.setVisibility(View.VISIBLE);
                shopText.setOnClickListener(v -> onShopClick(entity, v));
            } else {
                shopText.setVisibility(View.GONE);
            }
        } else {
            clearActivityEntrance();
        }
    }

    /**
     * Logged-in users open the sign-in link in EventActivity. Guests are sent to login for a
     * result, which onActivityResult handles.
     */
    private void onSignClick(ActivityEntranceEntity entity, View view) {
        if (isLoggedIn) {
            Intent intent = new Intent(activity, EventActivity.class);
            intent.putExtra("isLinked", entity.getSign().getRedirect());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserLoginActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Unlike sign-in, the shop opens without a login check and is marked with isPointShop set to
     * true.
     */
    private void onShopClick(ActivityEntranceEntity entity, View view) {
        Intent intent = new Intent(activity, EventActivity.class);
        intent.putExtra("isLinked", entity.getShop().getRedirect());
        intent.putExtra("isPointShop", true);
        activity.startActivity(intent);
    }

    public void setTouchStatListener(View v) {
        // Views not present in the layout are skipped instead of failing.
        if (v == null) {
            return;
        }
        // V is the touched view passed in by the framework and v is the view that was registered,
        // so both are the same object.
        v.setOnTouchListener((V, event) -> onTouchStat(v, V, event));
    }

    /**
     * On ACTION_DOWN it fires the view's click at once, then records which third of the screen was
     * touched. Example: a 1080-pixel-wide screen gives a third of 360, so x=100 records "1", x=500
     * records "2" and x=800 records "3".
     */
    private static boolean onTouchStat(View v, View V, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.performClick();

            // 按点击位置在屏幕左、中、右三分之一区域分别统计
            float x = event.getRawX();
            float width = ScreenUtil.getScreenWidth() / 3;
            if (x < width) {
                OperationUtil.recordOperation("15", "1");
            } else if (x > (width * 2)) {
                OperationUtil.recordOperation("15", "3");
            } else {
                OperationUtil.recordOperation("15", "2");
            }
        }
        // Every event is consumed, so the normal click on ACTION_UP never happens; performClick on
        // down is the only way these views' clicks fire.
        return true;
    }

    /**
     * Used on load errors and null entities. Besides the banner, it also hides the credits,
     * sign-in and shop entries, leaving none of the entrance views visible.
     */
    private void clearActivityEntrance() {
        swiperList.clear();
        pagerAdapter.notifyDataSetChanged();
        activityPager.setVisibility(View.GONE);
        hotTopicIndicator.setVisibility(View.GONE);
        integralText.setVisibility(View.GONE);
        signInText.setVisibility(View.GONE);
        shopText.setVisibility(View.GONE);
    }

}
