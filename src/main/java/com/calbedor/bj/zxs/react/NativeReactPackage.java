/*
 * Registers the app's native pieces with React Native. RNModules and the spinner style module are
 * added as native modules, and the bullet view plus the two refresh layout managers are added as
 * view managers. ReactDemoActivity adds this package to its instance manager, so these are the
 * native parts its JavaScript can reach.
 */
package com.calbedor.bj.zxs.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.calbedor.bj.zxs.react.refresh.RCTSpinnerStyleModule;
import com.calbedor.bj.zxs.react.refresh.RefreshHeaderManager;
import com.calbedor.bj.zxs.react.refresh.SmartRefreshLayoutManager;

import java.util.Arrays;
import java.util.List;

public class NativeReactPackage implements ReactPackage{
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new RNModules(reactContext),
                new RCTSpinnerStyleModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new CnsBulletView()
                ,new SmartRefreshLayoutManager()
                ,new RefreshHeaderManager());
    }
}
