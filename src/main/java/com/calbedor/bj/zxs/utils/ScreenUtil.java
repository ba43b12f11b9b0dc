/*
 * Reads display sizes in pixels from the application's WindowManager and derives layout widths
 * from the screen's shorter side, so the same width comes out in portrait and landscape. The size
 * getters fill a fresh DisplayMetrics from the default display; when no WindowManager is returned
 * the metrics stay unfilled and 0 is returned. The navigation-bar height is reported only when
 * three checks agree: the framework dimen exists, the window manager service says a bar is
 * present, and the gesture-navigation setting is off. The last four methods only forward a View's
 * layout position relative to its parent.
 */
package com.calbedor.bj.zxs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;

import java.lang.reflect.Method;

/**
 * 屏幕操作类,用于获取屏幕信息
 */
public class ScreenUtil {

    /**
     * 获取屏幕的宽度
     *
     * @return int 屏幕宽度
     */
    public static int getScreenWidth() {
        // Uses the application instance rather than a caller's Context, so no Context parameter is
        // needed; the width follows the current orientation, unlike getMinScreenSize.
        WindowManager wm = (WindowManager) AppApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * 获取屏幕短边长度
     */
    private static int getMinScreenSize() {
        WindowManager wm = (WindowManager) AppApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }

        // Takes the shorter of the two sides; on a 1080 x 2340 display this returns 1080 in either
        // orientation, which is the base for the item and card widths below.
        return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }

    /**
     * 获取屏幕的高度
     *
     * @return int 屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 获取真实的屏幕高度（包含虚拟导航栏）
     *
     * @param context 上下文
     * @return int 真实屏幕高度
     */
    public static int getRealScreenHeight(Context context) {
        Display display = null;
        int height = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is reached by reflection; if display stayed null because no WindowManager
        // was returned, invoke throws, the exception is caught and the method returns 0. Unlike
        // getScreenHeight, the real metrics include the area of the on-screen navigation bar.
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics",
                    DisplayMetrics.class).invoke(display, realDisplayMetrics);
            height = realDisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度像素
     */
    static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's own status_bar_height dimen by name; getIdentifier returns 0
        // when it is absent, so the result stays 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 虚拟导航栏高度
     *
     * @return 导航栏高度像素
     */
    static int getNavigationBarHeight() {
        Resources resources = AppApplication.getInstance().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = 0;
        // All three conditions must hold; for example, a device that has the dimen and reports a
        // bar but has gesture navigation switched on gets 0. The resource check comes first, so
        // the reflective call is skipped when the dimen is missing.
        if (resourceId > 0 && hasNavigationBarSystem() && isNavigationGestureOff(AppApplication.getInstance())) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 是否有 虚拟键
     */
    private static boolean hasNavigationBarConfig(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar",
                "bool", "android");
        boolean hasNav = false;
        if (resourceId > 0) {
            hasNav = resources.getBoolean(resourceId);
        }

        // check override flag
        try {
            Class systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String str = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");

            // str == 1 --- false
            // str == 0 --- true
            switch (str) {
                case "1":
                    hasNav = false;
                    break;
                case "0":
                    hasNav = true;
                    break;
            }
        } catch (Exception ignored) {
        }
        return hasNav;
    }

    /**
     * 通过WindowManagerService判断是否有虚拟导航栏
     *
     * @return 有/无
     */
    private static boolean hasNavigationBarSystem() {
        // Any failure in the reflective chain, including a null service object or a method not
        // declared on its runtime class, is caught and leaves the answer false.
        boolean hasNavigationBar = false;
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Method m = c.getDeclaredMethod("getWindowManagerService");
            m.setAccessible(true);
            Object o = m.invoke(null);
            // hasNavigationBar is looked up on the runtime class of the returned service object,
            // not on WindowManagerGlobal.
            c = o.getClass();
            m = c.getDeclaredMethod("hasNavigationBar");
            m.setAccessible(true);
            hasNavigationBar = (boolean) m.invoke(o);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * 底部有虚拟按键情况下判断是否是手势导航
     *
     * @param context 上下文
     * @return 没有手势导航/有
     */
    private static boolean isNavigationGestureOff(Context context) {
        // A missing navigation_gesture_on entry falls back to 0, which counts as gestures off, so
        // devices without the setting keep the bar height.
        return Settings.Secure.getInt(context.getContentResolver(),
                "navigation_gesture_on", 0) == 0;
    }

    /**
     * 获取屏幕item宽度
     */
    public static int getItemWidth() {
        // Splits what remains of the short side after 45dp into three columns with integer
        // division; if the short side is 1080px and 45dp converts to 135px, each item is (1080 -
        // 135) / 3 = 315.
        return (getMinScreenSize() - UIUtils.dip2px(AppApplication.getInstance(), 45)) / 3;
    }

    /**
     * 获取双倍item宽度
     */
    public static int getDoubleItemWidth() {
        // Divides before multiplying, so the truncation happens first: 315 / 3 * 2 = 105 * 2 =
        // 210.
        return getItemWidth() / 3 * 2;
    }

    /**
     * 获取content屏幕宽度
     */
    public static int getContentWidth() {
        // getDimension returns a float, so the subtraction is done in float and the cast truncates
        // the fraction; the x12 margin is removed once for each side.
        return (int) (getMinScreenSize() - AppApplication.getInstance()
                .getResources().getDimension(R.dimen.x12) * 2);
    }

    /**
     * 获取卡片宽度
     */
    public static int getCardWidth() {
        // Removes 24dp from the short side; getListItemWidth uses the same formula.
        return getMinScreenSize() - UIUtils.dip2px(AppApplication.getInstance(), 24);
    }

    /**
     * 获取列表页item宽度 12dp+12dp
     */

    public static int getListItemWidth() {
        return getMinScreenSize() - UIUtils.dip2px(AppApplication.getInstance(), 24);
    }

    /**
     * 获取这个控件顶部相对父控件的位置
     *
     * @param v 控件
     * @return 控件顶部的y
     */
    public static int getViewTop(View v) {
        // The position is in pixels relative to the parent and is only meaningful after layout has
        // run.
        return v.getTop();
    }

    /**
     * 获取这个控件底部相对父控件的位置
     *
     * @param v 控件
     * @return 控件底部的y
     */
    public static int getViewBottom(View v) {
        return v.getBottom();
    }

    /**
     * 获取这个控件左边相对父控件的位置
     *
     * @param v 控件
     * @return 控件左边的x
     */
    public static int getViewLeft(View v) {
        return v.getLeft();
    }

    /**
     * 获取这个控件右边相对父控件的位置
     *
     * @param v 控件
     * @return 控件右边的x
     */
    public static int getViewRight(View v) {
        return v.getRight();
    }
}
