package com.albetor.sdk.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device details sent with a pre-cache request. IMEI and IMSI are read only where the system
 * still gives them to apps (READ_PHONE_STATE granted, Android 9 or older); otherwise they are "".
 */
public class DeviceInfo {

    private final String packageName;
    private final String imei;
    private final String imsi;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public DeviceInfo(Context context) {
        packageName = context.getPackageName();
        String deviceId = "";
        String subscriberId = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = telephony.getDeviceId();
            subscriberId = telephony.getSubscriberId();
        }
        imei = deviceId == null ? "" : deviceId;
        imsi = subscriberId == null ? "" : subscriberId;
    }

    public static String getPlatform() {
        return "android";
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }
}
