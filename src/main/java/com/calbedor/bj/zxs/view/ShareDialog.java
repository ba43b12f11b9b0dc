/*
 * Builds a bottom-anchored share dialog with a primary row of share targets and an optional
 * secondary row of page actions. Both rows are chosen from the mode, the install channel and the
 * AppApplication.textFont setting. ShareBuilder gathers the inputs, and its build() runs the
 * constructor, which inflates and configures every view at once, so show() only displays the
 * prepared dialog. A primary tap goes through shareToPlatform, which maps the tapped label to a
 * platform method that fills ShareSDK parameters and starts the share; results return on the UI
 * thread through one shared PlatformActionListener. Secondary taps become action keys for the
 * SettingListener, and in the event mode the shared image can be rendered from the dialog's own
 * views on first use.
 */
package com.calbedor.bj.zxs.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.api.entity.NewsEventEntity;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calbedor.bj.zxs.adapter.HorizontalScrollViewAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.listener.SettingListener;
import com.calbedor.bj.zxs.listener.ShareCallback;
import com.calbedor.bj.zxs.presenter.PointsManager;
import com.calbedor.bj.zxs.utils.BitmapUtil;
import com.calbedor.bj.zxs.utils.DeviceInfoUtil;
import com.calbedor.bj.zxs.utils.QRCodeUtil;
import com.calbedor.bj.zxs.utils.ScreenUtil;
import com.calbedor.bj.zxs.utils.StringUtil;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.utils.Utils;
import com.calbedor.bj.zxs.view.zwheader.EventModuleView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Bottom sheet with a row of share platforms and an optional row of extra actions. Both rows
 * depend on mode and the distribution channel. Build it through ShareBuilder, then call show.
 */
public class ShareDialog {
    /**
     * 默认模式
     */
    public static final int MODE_PLAIN = 0;

    /**
     * Secondary row shows collect and screenshot; the collect icon follows the collected flag.
     */
    public static final int MODE_COLLECT = 1;
    /**
     * 图片分享模式
     */
    public static final int MODE_POSTER_ONLY = 2;

    /**
     * Hides the secondary row and changes content: Weibo puts text in brackets, Moments uses text
     * as the title, and a completed share adds RECOMMEND points instead of SHARE.
     */
    public static final int MODE_NO_EXTRAS = 3;

    /**
     * Primary row starts with the poster entry; secondary row shows collect, font size, copy link
     * and screenshot.
     */
    public static final int MODE_POSTER = 4;

    /**
     * Only hides the secondary row; every share method handles it like a web-page share.
     */
    public static final int MODE_HIDDEN_EXTRAS = 5;

    /**
     * Secondary row shows refresh, open in browser and copy link.
     */
    public static final int MODE_REFRESH = 6;

    /**
     * Same primary row as MODE_POSTER, including the poster entry, but with the secondary row
     * hidden.
     */
    public static final int MODE_POSTER_ALT = 7;

    /**
     * Full-height window, image-only shares and a screenshot-only secondary row; the poster flow
     * opens a dialog in this mode with the generated image.
     */
    public static final int MODE_EVENT = 8;
    /**
     * Same secondary row as MODE_POSTER, but the primary row keeps the default platform list.
     */
    public static final int MODE_COLLECT_TEXT = 9;
    /**
     * 截图分享模式
     */
    public static final int MODE_SCREENSHOT_ONLY = 10;

    private Activity activity;
    /**
     * Never null after construction; the constructor turns a null title into an empty string.
     */
    private String title;
    private String text;
    /**
     * Local file path for image shares; in MODE_EVENT it may start empty and be filled by
     * ensureLocalImage.
     */
    private String imagePath;
    /**
     * Page link for web-page shares, poster generation, and the QR code drawn in the event layout.
     */
    private String url;
    /**
     * Remote image used as the preview by the Facebook, Twitter and Weibo web-page branches.
     */
    private String imageUrl;
    private int mode;
    /**
     * Only chooses the collect icon in the modes that show a collect entry.
     */
    private boolean collected;
    /**
     * May be null; every use below checks for null first.
     */
    private ShareCallback callback;
    /**
     * May be null; receives action keys from the secondary row and an empty string on a primary
     * tap or on cancel.
     */
    private SettingListener settingListener = null;
    /**
     * Together with sourceUrl and sourceId, only passed on to BitmapUtil.generatePoster.
     */
    private String sourceName;
    private String sourceUrl;
    private String sourceId;
    /**
     * Read only in MODE_EVENT to build the event layout.
     */
    private NewsEventEntity eventEntity;// 事件专题分享实体

    private ImageView posterImage;
    private HorizontalScrollViewAdapter primaryAdapter;
    private HorizontalScrollViewAdapter secondaryAdapter;
    private MyHorizontalScrollView2 primaryScrollView;
    private MyHorizontalScrollView2 secondaryScrollView;
    private TextView shareTitleView;
    private ImageView shareCodeImage;

    private LinearLayout eventContainer;

    private RelativeLayout eventPicLayout;

    private TextView cancelButton;
    private Dialog dialog;

    /**
     * Index-aligned with platformIcons. The labels also serve as dispatch keys in shareToPlatform,
     * so each label must equal one of the strings compared there. Channel and mode may replace
     * both arrays before the adapter is built.
     */
    private String[] platformNames = new String[]{"微信", "朋友圈", "新浪微博",
            "QQ", "QQ空间", "facebook", "twitter"};
    private int[] platformIcons = new int[]{R.drawable.ic_login_wechat,
            R.drawable.third_weixin_friend, R.drawable.weibo,
            R.drawable.ic_login_qq, R.drawable.third_qq_space,R.drawable.facebook,R.drawable.twitter};
    /**
     * Assigned only in modes that make the secondary row visible; the secondary adapter is built
     * under that same visibility check.
     */
    private String[] secondaryLabels;
    private int[] secondaryIcons;
    /**
     * One listener shared by all platforms, created at the end of setupViews and attached before
     * each share call.
     */
    private PlatformActionListener platformListener;// 分享平台回调监听器


    /**
     * Copies the builder values, with a null title becoming an empty string, then runs setupViews.
     * All view work therefore happens during build(), which needs a live activity.
     */
    private ShareDialog(ShareBuilder builder) {
        this.activity = builder.activity;
        this.title = builder.title == null ? "" : builder.title;
        this.text = builder.text;
        this.imagePath = builder.imagePath;
        this.url = builder.url;
        this.imageUrl = builder.imageUrl;
        this.mode = builder.mode;
        this.collected = builder.collected;
        this.callback = builder.callback;
        this.settingListener = builder.settingListener;
        this.sourceName = builder.sourceName;
        this.sourceUrl = builder.sourceUrl;
        this.sourceId = builder.sourceId;
        this.eventEntity = builder.eventEntity;
        setupViews();
    }

    /**
     * Order matters here: the channel adjustment runs before the mode switch because several modes
     * replace the platform arrays, and the switch runs before the adapters because they take the
     * arrays when they are constructed. The visibility set in the switch then decides whether a
     * secondary adapter exists at all.
     */
    private void setupViews() {
        dialog = new Dialog(activity);
        Window win = dialog.getWindow();
        View layout = LayoutInflater.from(activity)
                .inflate(R.layout.layout_umeng_share_layout2, null);
        // The dialog is stretched to the full screen width and pinned to the bottom with a
        // transparent background; the window is only configured when one exists.
        if (null != win) {
            win.setGravity(Gravity.BOTTOM);
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setWindowAnimations(R.style.AnimBottom);
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ScreenUtil.getScreenWidth();
            // 事件分享时全屏显示
            if (mode == MODE_EVENT) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            win.setAttributes(lp);
        }

        // A tap on pop_layout dismisses without notifying settingListener, unlike the cancel
        // button.
        layout.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        dialog.setContentView(layout);
        // Touches outside also dismiss, again without any callback.
        dialog.setCanceledOnTouchOutside(true);

        primaryScrollView =
                (MyHorizontalScrollView2) layout.findViewById(R.id.id_horizontalScrollView);
        secondaryScrollView =
                (MyHorizontalScrollView2) layout.findViewById(R.id.id_horizontalScrollView2);
        posterImage = (ImageView) layout.findViewById(R.id.iv_poster);
        eventPicLayout = (RelativeLayout) layout.findViewById(R.id.showEventPic);
        shareTitleView = (TextView) layout.findViewById(R.id.shareTitle);
        eventContainer = (LinearLayout) layout.findViewById(R.id.eventContainer);
        shareCodeImage = (ImageView) layout.findViewById(R.id.shareCode);
        SmartRefreshLayout smartRefreshLayout;
        smartRefreshLayout = (SmartRefreshLayout) layout.findViewById(com.cns.mc.international.R.id.refreshLayout);
        smartRefreshLayout.c(true);
        smartRefreshLayout.b(true);
        smartRefreshLayout.q(true);
        smartRefreshLayout.h(true);
        smartRefreshLayout.l(true);
        smartRefreshLayout.g(true);


        // On the googleplay channel the list shrinks to four entries: WeChat, Moments, Weibo and
        // facebook. The QZone relabel below runs only off that channel.
        String channelCode =DeviceInfoUtil.getChannel(AppApplication.getInstance());
        if ("googleplay".equals(channelCode)) {
            platformNames = new String[]{"微信", "朋友圈", "新浪微博", "facebook"};
            platformIcons = new int[]{
                    R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                    R.drawable.weibo,R.drawable.facebook};
        }
        // 繁简分别处理QQ空间文字
        else if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            // Index 4 holds the QZone entry in the default seven-entry array; it is replaced by
            // the resource string so the resource comparison in shareToPlatform recognises it.
            platformNames[4] = activity.getResources().getString(R.string.j_QQZone);
        } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
            platformNames[4] = activity.getResources().getString(R.string.f_QQZone);
        }

        // Modes that rebuild the platform arrays discard the channel and relabel work above and
        // run their own googleplay check.
        switch (mode) {
            case MODE_PLAIN:
                secondaryScrollView.setVisibility(View.GONE);
                break;
            case MODE_COLLECT:
                secondaryScrollView.setVisibility(View.VISIBLE);
                secondaryLabels = new String[]{"收藏",
                        activity.getResources().getString(R.string.screenshot)};
                secondaryIcons = new int[]{
                        R.drawable.popup_collect_yes,
                        R.drawable.screenshot_n};

                // The array starts with the collected icon; this assignment decides the final icon
                // from the flag.
                if (collected) {
                    secondaryIcons[0] = R.drawable.popup_collect_yes;
                } else {
                    secondaryIcons[0] = R.drawable.popup_collect_no;
                }
                break;
            case MODE_POSTER_ONLY:

                // Image shares: googleplay gets three targets, other channels get six; neither
                // list includes facebook.
                String channelCode2 = DeviceInfoUtil.getChannel(AppApplication.getInstance());
                if ("googleplay".equals(channelCode2) ) {
                    platformNames = new String[]{"微信", "朋友圈", "新浪微博"};
                    platformIcons = new int[]{
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo};
                }else {
                    platformNames = new String[]{"微信", "朋友圈", "新浪微博",
                            "QQ", "QQ空间","twitter"};
                    platformIcons = new int[]{
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo,
                            R.drawable.ic_login_qq,
                            R.drawable.third_qq_space, R.drawable.twitter};
                }

                secondaryScrollView.setVisibility(View.GONE);

                break;
            case MODE_NO_EXTRAS:
                secondaryScrollView.setVisibility(View.GONE);
                break;
            case MODE_POSTER:

                String channelCode3 = DeviceInfoUtil.getChannel(AppApplication.getInstance());

                // The poster entry sits at index 0, so every platform position moves up by one.
                // googleplay gets 5 entries, other channels 8.
                if ("googleplay".equals(channelCode3) ) {
                    platformNames = new String[]{activity.getResources().getString(R.string.share_poster), "微信", "朋友圈",
                            "新浪微博","facebook"};
                    platformIcons = new int[]{R.drawable.haibao,
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo,R.drawable.facebook};
                }else {
                    platformNames = new String[]{activity.getResources().getString(R.string.share_poster), "微信", "朋友圈",
                            "新浪微博","QQ", "QQ空间", "facebook","twitter"};
                    platformIcons = new int[]{R.drawable.haibao,
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo,
                            R.drawable.ic_login_qq,R.drawable.third_qq_space,
                            R.drawable.facebook, R.drawable.twitter};
                }

                secondaryScrollView.setVisibility(View.VISIBLE);
                secondaryLabels = new String[]{"收藏",
                        activity.getResources().getString(R.string.setting_font_size),
                        activity.getResources().getString(R.string.copy_link),
                        activity.getResources().getString(R.string.screenshot)};
                secondaryIcons = new int[]{
                        R.drawable.popup_collect_yes,
                        R.drawable.popup_textsize,
                        R.drawable.copy_link,
                        R.drawable.screenshot_n};

                if (collected) {
                    secondaryIcons[0] = R.drawable.popup_collect_yes;
                } else {
                    secondaryIcons[0] = R.drawable.popup_collect_no;
                }
                break;
            case MODE_HIDDEN_EXTRAS:
                secondaryScrollView.setVisibility(View.GONE);
                break;
            case MODE_REFRESH:
                secondaryScrollView.setVisibility(View.VISIBLE);
                secondaryLabels = new String[]{
                        "刷新",
                        activity.getResources().getString(R.string.open_in_browser),
                        activity.getResources().getString(R.string.copy_link)};
                secondaryIcons = new int[]{
                        R.drawable.h5_refresh,
                        R.drawable.browser_open,
                        R.drawable.copy_link};
                break;
            case MODE_POSTER_ALT:

                String channelCode4 = DeviceInfoUtil.getChannel(AppApplication.getInstance());

                // Same lists as MODE_POSTER, position 0 again being the poster entry.
                if ("googleplay".equals(channelCode4) ) {
                    platformNames = new String[]{activity.getResources().getString(R.string.share_poster), "微信", "朋友圈",
                            "新浪微博","facebook"};
                    platformIcons = new int[]{R.drawable.haibao,
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo,R.drawable.facebook};
                }else {
                    platformNames = new String[]{activity.getResources().getString(R.string.share_poster), "微信", "朋友圈",
                            "新浪微博","QQ", "QQ空间", "facebook","twitter"};
                    platformIcons = new int[]{R.drawable.haibao,
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo,
                            R.drawable.ic_login_qq,R.drawable.third_qq_space,
                            R.drawable.facebook, R.drawable.twitter};
                }


                secondaryScrollView.setVisibility(View.GONE);
                break;
            case MODE_EVENT:

                String channelCode5 = DeviceInfoUtil.getChannel(AppApplication.getInstance());
                // Same target lists as MODE_POSTER_ONLY.
                if ("googleplay".equals(channelCode5) ) {
                    platformNames = new String[]{"微信", "朋友圈", "新浪微博"};
                    platformIcons = new int[]{
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo};
                }else {
                    platformNames = new String[]{"微信", "朋友圈", "新浪微博",
                            "QQ", "QQ空间","twitter"};
                    platformIcons = new int[]{
                            R.drawable.ic_login_wechat, R.drawable.third_weixin_friend,
                            R.drawable.weibo,
                            R.drawable.ic_login_qq,
                            R.drawable.third_qq_space, R.drawable.twitter};
                }

                // 事件专题
                if (eventEntity != null && eventEntity.getNewsList() != null) {
                    // With a news list, the event layout replaces the poster image: share title, a
                    // QR code of url requested at 151 by 151, and one view per shown module.
                    eventPicLayout.setVisibility(View.VISIBLE);
                    posterImage.setVisibility(View.GONE);
                    shareTitleView.setText(eventEntity.getShareTitle());
                    Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(url, 151, 151);
                    shareCodeImage.setImageDrawable(new BitmapDrawable(qrBitmap));
                    int size = eventEntity.getNewsList().size();
                    // Each module whose isShow is "y" gets a view. The loop stops after the first
                    // module whose list holds 20 or more items, whether or not that module was
                    // shown. With list sizes 5, 25 and 3, only the first two are looked at.
                    for (int i = 0; i < size; i++) {
                        NewsEventEntity.NewsEventModuleEntity moduleEntity = eventEntity
                                .getNewsList().get(i);
                        if ("y".equals(moduleEntity.getIsShow())) {
                            eventContainer.addView(new EventModuleView(activity, moduleEntity,
                                    eventEntity.getStatus(), true, false));
                        }
                        if (moduleEntity.getList().size() >= 20) {
                            break;
                        }
                    }
                }
                // 不是事件专题--直接显示图片
                else {
                    // This branch is reached by the poster flow, which sets no event entity;
                    // imagePath is loaded into posterImage.
                    eventPicLayout.setVisibility(View.GONE);
                    posterImage.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(activity, imagePath, posterImage);
                }
                // The only secondary action here is screenshot.
                secondaryScrollView.setVisibility(View.VISIBLE);
                secondaryLabels = new String[]{
                        activity.getResources().getString(R.string.screenshot)};
                secondaryIcons = new int[]{

                        R.drawable.screenshot_n};
                break;
            case MODE_COLLECT_TEXT:
                secondaryScrollView.setVisibility(View.VISIBLE);
                secondaryLabels = new String[]{"收藏",
                        activity.getResources().getString(R.string.setting_font_size),
                        activity.getResources().getString(R.string.copy_link),
                        activity.getResources().getString(R.string.screenshot)};
                secondaryIcons = new int[]{
                        R.drawable.popup_collect_yes,
                        R.drawable.popup_textsize,
                        R.drawable.copy_link,
                        R.drawable.screenshot_n};
                if (collected) {
                    secondaryIcons[0] = R.drawable.popup_collect_yes;
                } else {
                    secondaryIcons[0] = R.drawable.popup_collect_no;
                }
                break;
            case MODE_SCREENSHOT_ONLY:
                secondaryScrollView.setVisibility(View.VISIBLE);
                secondaryLabels = new String[]{activity.getResources().getString(R.string.screenshot)};
                secondaryIcons = new int[]{R.drawable.screenshot_n};
                break;
            default:
                secondaryScrollView.setVisibility(View.GONE);
                break;
        }

        primaryAdapter = new HorizontalScrollViewAdapter(activity, platformNames, platformIcons);
        // The listener does nothing; only item clicks matter.
        primaryScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView2.CurrentImageChangeListener() {
            @Override
            public void onCurrentImageChanged(int position, View viewIndex) {

            }
        });
        // 添加点击
        primaryScrollView.setOnItemClickListener(new MyHorizontalScrollView2.OnItemClickListener() {

            // The share starts first, then the dialog closes, then settingListener gets an empty
            // key. For the poster entry, the permission request and poster work continue after
            // dismissal.
            @Override
            public void onItemClick(View view, int position) {
                shareToPlatform(position);
                dismiss();
                if (settingListener != null) {
                    settingListener.onSettingClick("");
                }
            }
        });

        primaryScrollView.setAdapter(primaryAdapter);

        // Without this check, the hidden-row modes would pass null label and icon arrays to the
        // adapter.
        if (secondaryScrollView.getVisibility() == View.VISIBLE) {
            secondaryAdapter = new HorizontalScrollViewAdapter(activity, secondaryLabels, secondaryIcons);
            secondaryScrollView.setOnItemClickListener(new MyHorizontalScrollView2.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (settingListener != null) {
                        if ("收藏".equals(secondaryLabels[position])) {
                            settingListener.onSettingClick("collect");
                        } else if (activity.getResources().getString(R.string.setting_font_size).equals(secondaryLabels[position])) {
                            settingListener.onSettingClick("changetextsize");
                        } else if (activity.getResources().getString(R.string.copy_link).equals(secondaryLabels[position])) {
                            settingListener.onSettingClick("copy");
                        } else if ("刷新".equals(secondaryLabels[position])) {
                            settingListener.onSettingClick("refresh");
                        } else if (activity.getResources().getString(R.string.open_in_browser).equals(secondaryLabels[position])) {
                            settingListener.onSettingClick("openinbrowser");
                        } else if (activity.getResources().getString(R.string.screenshot).equals(secondaryLabels[position])) {
                            settingListener.onSettingClick("screenshot");
                        }
                    }
                    dismiss();
                }
            });

            secondaryScrollView.setAdapter(secondaryAdapter);
        }

        cancelButton = (TextView) layout.findViewById(R.id.btn_cancel);
        // Reports an empty key before dismissing, so a listener can tell the sheet closed without
        // an action.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (settingListener != null) {
                    settingListener.onSettingClick("");
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 分享之后回调监听器
        platformListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                // Each result is posted with runOnUiThread, so the toast and the callbacks run on
                // the main thread whatever thread ShareSDK reports from.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppApplication.getInstance(), "分享成功", Toast.LENGTH_SHORT).show();
                        String platformName = platform.getName();
                        if (callback != null) {
                            callback.onShareSuccess(platformName);
                        }
                        // Points are added only on completion; MODE_NO_EXTRAS earns RECOMMEND and
                        // every other mode SHARE.
                        if(mode==MODE_NO_EXTRAS) {
                            PointsManager.addPoints(PointsManager.PointsActionType.RECOMMEND, activity);
                        }else {
                            PointsManager.addPoints(PointsManager.PointsActionType.SHARE, activity);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int arg1, Throwable arg2) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onShareError(platform.getName());
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int arg1) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppApplication.getInstance(), "分享取消", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onShareCancel(platform.getName());
                        }
                    }
                });
            }
        };

    }

    /**
     * Calls while the dialog is already showing do nothing, so a double tap cannot show it twice.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes the dialog; the views stay built, so show can display the same dialog again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 按所选平台分享，微信和QQ未安装时给出提示
     */
    public void shareToPlatform(int position) {
        // Positions at or beyond the array are ignored. For example, googleplay MODE_POSTER_ONLY
        // has 3 entries, so position 3 returns here.
        if (platformNames.length <= position) {
            return;
        }
        // The label picks the handler; a label matching none of the branches below does nothing.
        String platformName = platformNames[position];
        // The poster path casts activity to FragmentActivity, so a dialog offering the poster
        // entry must be built with one, or the cast throws.
        if (activity.getResources().getString(R.string.share_poster).equals(platformName)) {
            new RxPermissions((FragmentActivity) activity)
                    .d("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // The subscriber receives a Boolean. On true the poster is generated
                            // from url, title and the source fields, and on false only the
                            // storage-permission toast appears.
                            if (granted) {
                                // 生成图片
                                BitmapUtil.generatePoster(activity, url, title,
                                        sourceId, sourceName, sourceUrl, new ShareCallback() {

                                            @Override
                                            public void onShareSuccess(String platform) {
                                                // The value handed to onShareSuccess is the path of the
                                                // generated poster image and becomes the new
                                                // dialog's image path. No event entity is set, so
                                                // the MODE_EVENT dialog shows that image in
                                                // posterImage instead of building the event layout.
                                                ShareDialog shareDialog = new ShareBuilder(activity)
                                                        .setMode(MODE_EVENT).setCallback(callback)
                                                        .setImagePath(platform)
                                                        .setTitle(title)
                                                        .build();
                                                shareDialog.show();
                                            }
                                            @Override
                                            public void onShareStart(String platform) {
                                            }

                                            @Override
                                            public void onShareError(String platform) {
                                            }

                                            @Override
                                            public void onShareCancel(String platform) {
                                            }
                                        });
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.storage_permission_tips), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if ("微信".equals(platformName)) {
            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            // The WeChat and Moments branches check for com.tencent.mm, the QQ and QZone branches
            // for com.tencent.mobileqq; Weibo, facebook and twitter are not checked.
            // ensureLocalImage runs before the check, so the event image may be rendered even when
            // the app is absent.
            if (!Utils.isAppInstalled(activity, "com.tencent.mm")) {
                ToastUtils.show("您未安装微信应用或者您的微信版本过低，请安装最新正式版微信");
            } else {
                shareToWechat();
            }
        } else if ("朋友圈".equals(platformName)) {
            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            if (!Utils.isAppInstalled(activity, "com.tencent.mm")) {
                ToastUtils.show("您未安装微信应用或者您的微信版本过低，请安装最新正式版微信");
            } else {
                shareToWechatMoments();
            }
        } else if ("新浪微博".equals(platformName)) {
            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            shareToWeibo();
        } else if ("QQ".equals(platformName)) {
            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            if (!Utils.isAppInstalled(activity, "com.tencent.mobileqq")) {
                ToastUtils.show("您未安装QQ应用或者您的QQ版本过低，请安装最新正式版QQ");
            } else {
                shareToQQ();
            }
        } else if (activity.getResources().getString(R.string.j_QQZone).equals(platformName)
                || activity.getResources().getString(R.string.f_QQZone).equals(platformName)) {

            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            if (!Utils.isAppInstalled(activity, "com.tencent.mobileqq")) {
                ToastUtils.show("您未安装QQ应用或者您的QQ版本过低，请安装最新正式版QQ");
            } else {
                shareToQZone();
            }
        }else if ("facebook".equals(platformName)) {
            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            shareToFacebook();
        } else if ("twitter".equals(platformName)) {
            // 确保分享事件专题有生成的图片
            ensureLocalImage();
            shareToTwitter();
        }
    }


    /**
     * 确保分享事件专题有生成的图片
     */
    public void ensureLocalImage() {
        // Runs only in MODE_EVENT with no image path yet. It renders the whole content scrolled in
        // eventPicLayout (title, modules, QR code) to a bitmap, saves it, and keeps the saved path in
        // imagePath, so later shares from this dialog reuse the same file. The bitmap is recycled
        // only after saveBitmap returns.
        if (mode == MODE_EVENT) {
            if (StringUtil.isEmptyOrNull(imagePath)) {
                Bitmap viewBitmap = BitmapUtil.createViewBitmap(eventPicLayout.findViewById(R.id.eventContent));
                imagePath = BitmapUtil.saveBitmap(activity, viewBitmap);
                viewBitmap.recycle();
            }
        }
    }

    /**
     * Facebook分享
     */
    public void shareToFacebook() {
        // MODE_POSTER_ONLY and MODE_EVENT send only the local image; every other mode shares a web
        // page with url, text, title and imageUrl.
        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (mode == MODE_POSTER_ONLY || mode == MODE_EVENT) {
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);

        } else {

            sp.setUrl(url);
            sp.setText(text);
            sp.setTitle(title);
            sp.setImageUrl(imageUrl);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);

        }
        // onShareStart is reported once share() has been called on either branch; the result
        // arrives separately through platformListener.
        if (callback != null)
            callback.onShareStart(Facebook.NAME);
    }


    /**
     * Twitter分享
     */
    public void shareToTwitter() {
        Platform platform = ShareSDK.getPlatform(Twitter.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The image share carries the title as its text.
        if (mode == MODE_POSTER_ONLY || mode == MODE_EVENT) {
            sp.setImagePath(imagePath);
            sp.setText(title);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);

        } else {


            // Starts from the j_ string and switches only for the fan setting, so any other
            // textFont value keeps the j_ text.
            String comeFrom = activity.getString(R.string.j_come_from_zxsapp);
            if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                comeFrom = activity.getString(R.string.j_come_from_zxsapp);
            } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                comeFrom = activity.getString(R.string.f_come_from_zxsapp);
            }
            // With title "T", comeFrom "C" and url "u", the tweet text is "T【C】u".
            sp.setText(title+"【"+comeFrom+"】"+ url);
            sp.setImageUrl(imageUrl);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);

        }
        if (callback != null)
            callback.onShareStart(Twitter.NAME);

    }

    /**
     * 微信分享
     */
    public void shareToWechat() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The image branch sends title and local image; the web-page branch fills the preview
        // image from imagePath.
        if (mode == MODE_POSTER_ONLY || mode == MODE_EVENT) {
            sp.setTitle(title);
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);
        } else {

            sp.setUrl(url);
            sp.setText(text);
            sp.setTitle(title);
            sp.setImageUrl(imagePath);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);

        }
        if (callback != null)
            callback.onShareStart(Wechat.NAME);
    }

    /**
     * QQ分享
     */
    public void shareToQQ() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (mode == MODE_POSTER_ONLY || mode == MODE_EVENT) {
            // Clearing url, titleUrl, text and title leaves the local image as the only content.
            sp.setUrl(null);
            sp.setTitleUrl(null);
            sp.setText(null);
            sp.setTitle(null);

            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);

        } else {

            // The QQ web-page branch links through titleUrl rather than url.
            sp.setTitleUrl(url);
            sp.setText(text);
            sp.setTitle(title);
            sp.setImageUrl(imagePath);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);

        }
        if (callback != null) {

            callback.onShareStart(QQ.NAME);
        }
    }

    /**
     * 微博分享
     */
    public void shareToWeibo() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();

        // Stays empty unless textFont matches one of the two constants, giving text such as
        // "T【】u".
        String comeFrom = "";
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            comeFrom = activity.getString(R.string.j_come_from_zxsapp);
        } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
            comeFrom = activity.getString(R.string.f_come_from_zxsapp);
        }

        // Three cases: bare image for MODE_POSTER_ONLY, image with a title line for MODE_EVENT,
        // text plus imageUrl otherwise.
        if (mode == MODE_POSTER_ONLY) {
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);
        }
        // 事件分享
        else if (mode == MODE_EVENT) {
            sp.setImagePath(imagePath);
            sp.setText(title+"【" + comeFrom + "】");
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener);
            platform.share(sp);
        } else {
            String weiboText;
            // With title "T", text "X" and url "u", MODE_NO_EXTRAS gives "T【X】u"; other modes put
            // comeFrom inside the brackets.
            if (mode == MODE_NO_EXTRAS) {
                weiboText = title + "【" + text + "】" + url;
            } else {
                weiboText = title + "【" + comeFrom + "】" + url;
            }
            sp.setText(weiboText);
            sp.setImageUrl(imageUrl);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);

        }
        if (callback != null) {
            callback.onShareStart(SinaWeibo.NAME);
        }
    }

    /**
     * QZone分享
     */
    public void shareToQZone() {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Same parameter layout as shareToQQ, image-only in the two image modes.
        if (mode == MODE_POSTER_ONLY || mode == MODE_EVENT) {
            sp.setUrl(null);
            sp.setTitleUrl(null);
            sp.setText(null);
            sp.setTitle(null);
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);

        } else {

            sp.setTitleUrl(url);
            sp.setText(text);
            sp.setTitle(title);
            sp.setImageUrl(imagePath);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            sp.setShareType(Platform.SHARE_WEBPAGE);
            // 执行图文分享
            platform.share(sp);

        }
        if (callback != null)
            callback.onShareStart(QZone.NAME);
    }

    /**
     * 微信朋友圈分享
     */
    public void shareToWechatMoments() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        if (mode == MODE_POSTER_ONLY || mode == MODE_EVENT) {
            sp.setTitle(title);
            sp.setImagePath(imagePath);
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            platform.share(sp);

        } else {

            // Assigns the field, so later shares from this same dialog also use text as the title.
            if (mode == MODE_NO_EXTRAS) {
                title = text;
            }
            sp.setUrl(url);
            sp.setText(text);
            sp.setTitle(title);
            sp.setImageUrl(imagePath);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(platformListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);

        }
        if (callback != null)
            callback.onShareStart(WechatMoments.NAME);
    }

    /**
     * Collects the values without validation. mode defaults to 0 (MODE_PLAIN) and collected to
     * false; each build() creates and inflates a new dialog.
     */
    public static class ShareBuilder {

        private Activity activity;
        private String title;
        private String text;
        private String imagePath;
        private String url;
        private String imageUrl;
        private int mode;
        private boolean collected;
        private ShareCallback callback;
        private SettingListener settingListener;
        private String sourceName;
        private String sourceUrl;
        private String sourceId;
        private NewsEventEntity eventEntity;// 事件专题分享实体

        /**
         * The activity is the only required value; it is used for inflation, resources and the
         * UI-thread callbacks.
         */
        public ShareBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public ShareBuilder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareBuilder setCollected(boolean collected) {
            this.collected = collected;
            return this;
        }

        /**
         * The dialog is fully built and configured here, before show is called.
         */
        public ShareDialog build() {

            return new ShareDialog(this);
        }

        public ShareBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public ShareBuilder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public ShareBuilder setSettingListener(SettingListener settingListener) {
            this.settingListener = settingListener;
            return this;
        }

        /**
         * Builder getters return the values as set, null if never set.
         */
        public String getSourceName() {
            return sourceName;
        }

        public ShareBuilder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public ShareBuilder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public String getSourceId() {
            return sourceId;
        }

        public ShareBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Read only when mode is MODE_EVENT; it needs a non-null news list for the event layout to
         * appear.
         */
        public ShareBuilder setEventEntity(NewsEventEntity entity) {
            this.eventEntity = entity;
            return this;
        }

    }
}
