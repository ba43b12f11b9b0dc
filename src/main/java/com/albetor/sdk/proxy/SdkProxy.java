/*
 * Keeps one process-wide instance, which init builds from the host's application context;
 * DeviceInfo is read once at that point. getInstance and the static getDeviceInfo throw
 * IllegalStateException until init has run. After that, getNetworkInfo asks ConnectivityManager
 * about the active network on each call and maps it to a small code, held in NetworkInfo.
 */
package com.albetor.sdk.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.albetor.sdk.base.DeviceInfo;

/**
 * The SDK's link to the host app. The host calls init once with its context; the pre-cache part
 * then reads the device details and the current network through it.
 */
public final class SdkProxy {

    /**
     * Read and written only inside the synchronized static methods, so init and getInstance see
     * the same value across threads.
     */
    private static SdkProxy instance;

    private final Context context;
    private final DeviceInfo deviceInfo;

    private SdkProxy(Context context) {
        // Keeps the application context, so the static instance does not hold on to an Activity
        // that was passed in.
        this.context = context.getApplicationContext();
        // The device details are read here only, so a READ_PHONE_STATE grant made after init does
        // not fill in IMEI or IMSI.
        this.deviceInfo = new DeviceInfo(this.context);
    }

    public static synchronized void init(Context context) {
        // A second init is ignored, so the context from the first call stays in use.
        if (instance == null) {
            instance = new SdkProxy(context);
        }
    }

    /**
     * Throws IllegalStateException before init.
     */
    public static synchronized SdkProxy getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SdkProxy.init(Context) has not been called");
        }
        return instance;
    }

    /**
     * Goes through getInstance, so it throws before init, like getInstance does.
     */
    public static DeviceInfo getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    /**
     * Builds a new snapshot on each call. A NetworkInfo already handed out keeps its old code when
     * the network changes.
     */
    public NetworkInfo getNetworkInfo() {
        return new NetworkInfo(networkType());
    }

    /**
     * 1 Wi-Fi or Ethernet, 2 2G, 3 3G, 4 4G or newer, 0 none or unknown.
     */
    @SuppressWarnings("deprecation")
    private int networkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or an active network that is not connected
        // all give 0.
        if (active == null || !active.isConnected()) {
            return 0;
        }
        // Wi-Fi and Ethernet give 1, whatever their speed.
        if (active.getType() == ConnectivityManager.TYPE_WIFI || active.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        // Any other non-mobile type gives 0, the same as no network.
        if (active.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Mobile subtypes: the five listed 2G types give 2, LTE and NR give 4, and UNKNOWN gives
        // 0. Every other subtype falls to the default 3; for example, NETWORK_TYPE_HSPA gives 3.
        switch (active.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            default:
                return 3;
        }
    }

    /**
     * The network at the time getNetworkInfo was called.
     */
    public static final class NetworkInfo {

        private final int networkType;

        NetworkInfo(int networkType) {
            this.networkType = networkType;
        }

        public int getNetworkType() {
            return networkType;
        }
    }
}
