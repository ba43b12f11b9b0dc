package com.calbedor.bj.zxs.react;

import android.os.Bundle;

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
 * 描述：阅读历史，加载 react 的 historyRead 页面。
 * JS 通过 RNBridgeModule 的 getHistory/getMoreHistory 读取历史，clearHistoryData 清空，jumpFromHistoryPush 打开详情。
 */
public class ReactHistoryReadActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a React instance for this activity from index.android.bundle in assets, as
     * ReactDemoActivity does, and starts the "historyRead" component.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new ReactRootView(this);
        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new NativeReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        Bundle b = new Bundle();
        b.putString("nightOrDay", SkinCompatManager.b().i() ? "night" : "day");
        b.putString("simOrTrad", AppConstant.jianLanguage.equals(AppApplication.textFont) ? "sim" : "trad");
        rootView.startReactApplication(reactInstanceManager, "historyRead", b);
        setView(rootView);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // JS handles back first and calls invokeDefaultOnBackPressed when it does not use it.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isSimpleSpeakBar() {
        return true;
    }
}
