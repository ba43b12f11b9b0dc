/*
 * Process-wide network watcher. registerReceiver records the current type and registers a single
 * receiver on the application context. On each connectivity broadcast the new type is compared
 * with the recorded one, and observers are notified only when it changed. Observers are kept in a
 * static list until unregistered, whether or not the receiver is registered.
 */
package com.calbedor.bj.zxs.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络连接变化，网络类型改变时通知注册的观察者
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Static, so observers stay registered across receiver register and unregister calls.
     */
    private static final List<NetChangeObserver> observers = new ArrayList<>();
    private static NetworkStateReceiver receiver;
    /**
     * The last reported type. It is set at registration, so the first broadcast notifies only if
     * the type really changed since then.
     */
    private static NetWorkUtil.NetType netType;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetWorkUtil.NetType newType = NetWorkUtil.getNetType(context);
        // For example, WIFI to WIFI is skipped, while WIFI to NONE notifies every observer.
        if (newType != netType) {
            netType = newType;
            // Iterates over a copy, so an observer may unregister itself during the callback.
            for (NetChangeObserver observer : new ArrayList<>(observers)) {
                observer.onNetTypeChanged(newType);
            }
        }
    }

    public static void registerReceiver(Context context) {
        // Repeated calls are ignored while a receiver is registered.
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
            netType = NetWorkUtil.getNetType(context);
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregisterReceiver(Context context) {
        if (receiver != null) {
            // Observers and the last type are kept. The next registerReceiver reads the type
            // again.
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public static void registerObserver(NetChangeObserver observer) {
        // Null and duplicate observers are ignored, so each observer is notified at most once per
        // change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }
}
