/*
 * Sets up the process in onCreate. It stores the singleton, loads the saved script and the user id
 * and token into static fields, creates the location service, and starts push. It also installs a
 * fallback RxJava error handler and the skin loader, then counts started activities to keep
 * AppConstant.isForeground current. textFont, userId and userToken hold their saved values only
 * after onCreate has run. Before that, they hold their declared defaults.
 */
package com.calbedor.bj.zxs.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.calbedor.bj.zxs.listener.LocationService;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.SkinZipLoader;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 应用入口（清单中的 Application）
 */
public class AppApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null if something asks for it before the
     * Application is created.
     */
    private static AppApplication instance;

    /**
     * 当前字体：AppConstant.jianLanguage（简体）或 AppConstant.fanLanguage（繁体），启动时读自设置 "textfont"
     */
    public static String textFont = AppConstant.jianLanguage;

    /**
     * 定位服务，由新闻首页启动和停止
     */
    public LocationService locationService;

    /**
     * 已启动（可见）的 Activity 个数
     */
    private int startedActivities = 0;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The stored value is cast to String, and jianLanguage is the default when "textfont" was
        // never saved.
        textFont = (String) SharePreferences.getUserInfo(this, "textfont", AppConstant.jianLanguage);
        AppConstant.userId = SharePreferences.getUserId(this, "");
        AppConstant.userToken = SharePreferences.getToken(this, "");
        // Built with the application context, so the service holds no Activity.
        locationService = new LocationService(getApplicationContext());
        JPushInterface.init(this);
        // RxJava 2 hands an error that no subscriber takes (a request subscribed without an error
        // consumer, or one failing after its screen stopped listening, as offline) to this handler;
        // without one it ends the app
        RxJavaPlugins.setErrorHandler(e -> Log.w("AppApplication", "未处理的请求错误", e));
        // 换肤：读出保存的皮肤，皮肤包由 SkinZipLoader 加载
        SkinCompatManager.init(this).addStrategy(new SkinZipLoader());
        // Tracks the started count across all activities. onStart adds one and onStop subtracts
        // one. For example: A starts (1), B starts (2), A stops (1), and the app is still in the
        // foreground; B stops (0), and isForeground turns false.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                AppConstant.isForeground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                AppConstant.isForeground = startedActivities > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 是否还未成功定位过（首页定位后清除）
     */
    public boolean isFirstLocation() {
        // The stored value is cast to Boolean, and true is the default while the flag was never
        // written.
        return (Boolean) SharePreferences.getFirstSetCity(this, true);
    }
}
