/*
 * Shows the launch screen, then opens the home page once two conditions are met: the countdown has
 * finished (or been skipped) and the channel list request has returned, whether it succeeded or
 * failed. The countdown and the channel callback each set their own flag and call
 * openHomeWhenReady, so whichever finishes last starts the next page. Both run on the main thread
 * through the shared Handler. An ad saved on an earlier launch lengthens the countdown and shows
 * the skip button. The install-source lookup runs alongside and only fills channelId and
 * channelCode.
 */
package com.calbedor.bj.zxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.api.CallBack;
import com.api.entity.ChannelEntity;
import com.api.entity.SubscribeEntity;
import com.api.exception.ApiException;
import com.api.service.GetChannelListApi;
import com.api.service.GetHomePicApi;
import com.api.service.GetVideoListApi;
import com.cns.mc.activity.R;
import com.fm.openinstall.OpenInstall;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.base.BaseActivity;
import com.calbedor.bj.zxs.glide.GlideHelper;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import android.text.TextUtils;
import android.util.Log;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import java.io.File;
import java.util.List;

/**
 * 启动页：显示上次启动时 GetHomePicApi 下载的首页广告（adFiles 下的图片、动图或视频，3 秒，可跳过），
 * 没有广告时显示 1 秒应用名；同时取安装来源、下载下次的广告并更新频道列表。倒计时结束且频道列表返回后
 * 打开首页，设了站点为首页时打开该站点（MainActivityZD）。
 */
public class SplashActivity extends BaseActivity {

    /**
     * Number of countdown ticks while an ad shows; without an ad the countdown is a single tick.
     */
    private static final int AD_SECONDS = 3;

    /**
     * 安装来源渠道，由 InstallListener 填写
     */
    String channelId = "";
    String channelCode = "";

    private final Handler handler = new Handler();
    private TextView skipView;
    /**
     * Ticks still to show; counted down by the countdown runnable.
     */
    private int secondsLeft;
    /**
     * The two readiness flags. Both must be true before the home page opens.
     */
    private boolean countdownDone = false;
    private boolean channelsLoaded = false;

    /**
     * One tick a second, e.g. with 3 it shows 3, 2 and 1, then marks the countdown done about
     * three seconds after the first post. With 1 it shows 1 and is done after one second.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                skipView.setText(getString(R.string.splash_skip, secondsLeft));
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                countdownDone = true;
                openHomeWhenReady();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayoutToContainer(R.layout.activity_splash);
        skipView = (TextView) findViewById(R.id.splash_skip);
        // Skipping only ends the countdown early; the home page still waits for the channel list.
        skipView.setOnClickListener(v -> endCountdown());

        OpenInstall.getInstall(new InstallListener(this));
        if (showAd()) {
            secondsLeft = AD_SECONDS;
            skipView.setVisibility(View.VISIBLE);
        } else {
            secondsLeft = 1;
        }
        // post runs the first tick at once, so the first number appears without a one-second
        // delay.
        handler.post(countdown);
        // 下次启动显示的广告；用应用的 context，下载不随本页关闭而取消
        new GetHomePicApi(AppApplication.getInstance()).fetchHomePic();
        // 视频页的子频道（VideoFragment 只读缓存，失败时才请求）
        new GetVideoListApi(AppApplication.getInstance()).loadVideoChannels(null);
        // The home page is opened only after this request returns. Success and failure are handled
        // alike so that the launch never stalls.
        new GetChannelListApi(this).getChannelList(new CallBack<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> data) {
                channelsLoaded = true;
                openHomeWhenReady();
            }

            @Override
            public void onError(ApiException e) {
                // 首页用已存的频道，没有时显示重试
                channelsLoaded = true;
                openHomeWhenReady();
            }
        });
    }

    /**
     * 显示 GetHomePicApi 存下的广告文件，没有时返回 false
     */
    private boolean showAd() {
        File dir = new File(getFilesDir(), "adFiles");
        File picture = new File(dir, "adPic.png");
        File gif = new File(dir, "adGif.gif");
        File video = new File(dir, "adVideo.mp4");
        View adView;
        // A still picture is preferred over an animated one, and either over a video. Only one ad
        // shows.
        if (picture.exists() || gif.exists()) {
            ImageView imageView = (ImageView) findViewById(R.id.splash_ad);
            GlideHelper.loadImage(this, (picture.exists() ? picture : gif).getAbsolutePath(), imageView);
            adView = imageView;
        } else if (video.exists()) {
            VideoView videoView = (VideoView) findViewById(R.id.splash_video);
            videoView.setVideoPath(video.getAbsolutePath());
            videoView.start();
            adView = videoView;
        } else {
            return false;
        }
        // The ad replaces the app name, which only shows when there is no ad.
        adView.setVisibility(View.VISIBLE);
        findViewById(R.id.splash_name).setVisibility(View.GONE);
        return true;
    }

    private void endCountdown() {
        handler.removeCallbacks(countdown);
        countdownDone = true;
        openHomeWhenReady();
    }

    private void openHomeWhenReady() {
        // isFinishing stops a second start: after finish(), a later skip or callback returns here.
        if (!countdownDone || !channelsLoaded || isFinishing()) {
            return;
        }
        // The saved home site decides the target: an empty name or "main" opens the default home,
        // and any other site opens MainActivityZD with that site's details as extras.
        SubscribeEntity home = SubscribeDataManager.getInstance().getHomeEntity();
        Intent intent;
        if ("".equals(home.getName()) || "main".equals(home.getName())) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, MainActivityZD.class);
            intent.putExtra("shouye", home.getName());
            intent.putExtra("shouye_picture", home.getLogo());
            intent.putExtra("shouye_cname", home.getCname());
            intent.putExtra("shouye_fname", home.getFname());
            intent.putExtra("shouye_code", home.getCode());
            intent.putExtra("is_shouye", "yes");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean isSpeakControlsEnabled() {
        return false;
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps the countdown from running after the page is destroyed.
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }

    /**
     * A static class holding the activity explicitly, so the install callback writes its channel
     * fields onto that activity.
     */
    private static class InstallListener implements AppInstallListener {
        final SplashActivity outer;

        InstallListener(SplashActivity activity) {
            this.outer = activity;
        }

        @Override
        public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
            // Only a null error with non-empty data sets the channel; otherwise channelId and
            // channelCode keep their previous values.
            if (error == null) {
                if (appData != null && !appData.isEmpty()) {
                    Log.d("OpenInstall", "getInstall : bindData = " + appData.getData());
                    Log.d("OpenInstall", "getInstall : channelCode = " + appData.getChannel());
                    String code = appData.getChannel();
                    if (!TextUtils.isEmpty(code)) {
                        // channel is either "<id>_<code>" or just the code
                        if (code.contains("_")) {
                            // Only the first two pieces are used, e.g. "12_abc" gives id "12" and code
                            // "abc"; any later pieces are dropped.
                            String[] parts = code.split("_");
                            this.outer.channelId = parts[0];
                            this.outer.channelCode = parts[1];
                            return;
                        }
                        // A channel without an underscore sets only channelCode; channelId keeps
                        // its value.
                        this.outer.channelCode = code;
                    }
                }
            } else {
                Log.e("OpenInstall", "getInstall : errorMsg = " + error.toString());
            }
        }
    }
}
