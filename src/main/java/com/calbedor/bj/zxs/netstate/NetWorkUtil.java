/*
 * Reads the active network from ConnectivityManager and reports whether it is available, whether
 * it is connected, and whether it is Wi-Fi or mobile.
 */
package com.calbedor.bj.zxs.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    /**
     * Uses the application context. If there is no ConnectivityManager, the network info is null,
     * and each check below treats null as no network.
     */
    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 有可用的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // Available only means the network could be used; isNetworkConnected also requires a live
        // connection.
        return info != null && info.isAvailable();
    }

    /**
     * 网络已连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络类型
     */
    public static NetType getNetType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // A network that is present but not connected counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi, ethernet for example, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
