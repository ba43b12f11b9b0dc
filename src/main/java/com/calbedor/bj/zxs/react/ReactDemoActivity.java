/*
 * Hosts a React Native screen built from the bundled index.android.bundle. It adds the
 * MainReactPackage and NativeReactPackage, and passes initial props for day or night theme,
 * simplified or traditional text, and the news id. The activity lifecycle is forwarded to the
 * ReactInstanceManager through pause, resume and destroy. Back presses go to the video player
 * first in onKeyDown, then to React, which calls invokeDefaultOnBackPressed when JavaScript does
 * not handle them.
 */
package com.calbedor.bj.zxs.react;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseActivity;

/**
 * 描述：进入react 加载资源
 */
public class ReactDemoActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;
    private String appConstant;
    private String newsId;
    private String classifyAndId;
    private String liveUrl;

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by React when JavaScript leaves the back press unhandled. It bypasses this
        // class's onBackPressed override, which would otherwise send the press back to React.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConstant = AppConstant.userId;

        newsId = getIntent().getStringExtra("id");
        classifyAndId = getIntent().getStringExtra("classify") + "-" + getIntent().getStringExtra("id");
        liveUrl = "http://live.example/live/newsLive?id=" + newsId;
        rootView = new ReactRootView(this);
        // The manager starts in the RESUMED state with developer support off, and loads the
        // JavaScript from the APK assets instead of a dev server.
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new NativeReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        //参数
        Bundle b = new Bundle();
        b.putString("nightOrDay", SkinCompatManager.b().i() ? "night" : "day");
        // The prop is sim when AppApplication.textFont equals AppConstant.jianLanguage, otherwise
        // trad.
        b.putString("simOrTrad", AppConstant.jianLanguage.equals(AppApplication.textFont) ? "sim" : "trad");
        b.putString("newsID", newsId);
        // chinaNews must match the component name registered by the JavaScript bundle. The Bundle
        // reaches it as its initial props.
        rootView.startReactApplication(reactInstanceManager, "chinaNews", b);
        setView(rootView);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // All video players are released on pause, so playback does not continue while the screen
        // is hidden.
        JZVideoPlayer.releaseAllVideos();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            // While the manager exists, the back press goes to JavaScript first; it returns
            // through invokeDefaultOnBackPressed if JavaScript does not handle it.
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React's developer options dialog and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 描述: 返回键先交给视频播放器处理，已处理则拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JZVideoPlayerStandard.backPress()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
