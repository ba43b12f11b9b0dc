/*
 * Hosts a React Native screen inside a BaseActivity. onCreate builds a ReactInstanceManager from
 * the bundled JS, starts the component that getMainComponentName names with skin and script
 * initial props, and installs the root view. The activity's pause, resume and destroy are
 * forwarded to the manager, and back presses go to JS first. Subclasses change only the component
 * name.
 */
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
 * 描述：收藏页，加载 react 的 collect 页面。
 * JS 通过 RNBridgeModule 的 getCollectList 分页读取收藏，deleteCollectList 删除所选收藏，jumpFromCollect 打开详情。
 */
public class CollectActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the base class's back handling directly, bypassing this class's override, which
        // would otherwise pass the press back to JS again.
        super.onBackPressed();
    }

    /**
     * Builds a React instance for this activity from index.android.bundle in assets, as
     * ReactDemoActivity does, and starts the component getMainComponentName names.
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

        // Initial props read by the JS page: simOrTrad is "sim" only when textFont equals "jian",
        // and any other value, including none, gives "trad".
        Bundle b = new Bundle();
        b.putString("nightOrDay", SkinCompatManager.b().i() ? "night" : "day");
        b.putString("simOrTrad", AppConstant.jianLanguage.equals(AppApplication.textFont) ? "sim" : "trad");
        rootView.startReactApplication(reactInstanceManager, getMainComponentName(), b);
        setView(rootView);
    }

    /**
     * The JS component this host starts: "collect" here, "historyRead" in ReactHistoryReadActivity.
     */
    protected String getMainComponentName() {
        return "collect";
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
            // Passing this activity as the DefaultHardwareBackBtnHandler is what lets JS fall back
            // to invokeDefaultOnBackPressed.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: the host is told it is destroyed, then the React view is
        // unmounted, then the manager itself is destroyed.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
        if (rootView != null) {
            rootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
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
