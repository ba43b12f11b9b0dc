/*
 * Classifies the device's current connection and, on mobile data, reads the SIM subscriber ID
 * prefix to pick a carrier label. It also shows a localized network-error hint in a TextView.
 * getNetworkType and getNetworkOperator first require an active network, then probe Wi-Fi and then
 * mobile; only getNetworkType goes on to Ethernet. Both count CONNECTING as connected.
 * showNetworkError picks its text from the error code and the app's current script setting.
 */
package com.calbedor.bj.zxs.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.api.exception.ApiException;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;

public class NetUtil {

	/**
	 * Return values of getNetworkType. Ethernet is folded into NETWORK_WIFI rather than given its
	 * own value.
	 */
	public static final int NETWORK_NONE = 0;// 无网络
	public static final int NETWORK_WIFI = 1;// WIFI
	public static final int NETWORK_MOBILE = 2;// 没有wifi，使用mobile
	
	/**
	 * 判断网络情况
	 * @param context
	 * @return 当前的网络类型(NETWORK_NONE / NETWORK_WIFI / NETWORK_MOBILE)
	 */	
	public static int getNetworkType(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // No active network short-circuits to NETWORK_NONE before any per-type lookup.
        if(netInfo != null) {
            //判断WIFI
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                // Wi-Fi is probed first, so a device with Wi-Fi and mobile both up reports
                // NETWORK_WIFI.
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NETWORK_WIFI;
                }
            }
            //判断MOBILE
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != mobileInfo) {
                NetworkInfo.State state = mobileInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NETWORK_MOBILE;
                }
            }

            //判断ETHERNET
            NetworkInfo etherNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (null != etherNetInfo) {
                NetworkInfo.State state = etherNetInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    // Ethernet reports as NETWORK_WIFI. An active link that is none of these three
                    // types falls through to NETWORK_NONE.
                    return NETWORK_WIFI;
                }
            }

        } else {
			return NETWORK_NONE;
		}
        return NETWORK_NONE;
	}

	public static String getNetworkOperator(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Unlike getNetworkType, both a missing active network and an unmatched type return
        // "wifi". Ethernet is not probed here, so it also yields "wifi".
        if(netInfo != null) {
            //判断WIFI
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return "wifi";
                }
            }
            //判断MOBILE
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != mobileInfo) {
                NetworkInfo.State state = mobileInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Without READ_PHONE_STATE the subscriber ID is never read, and the method
                    // returns an empty string.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        String IMSI = telephonyManager != null ? telephonyManager.getSubscriberId() : null;
                        //IMSI用于识别运营商
                        if (IMSI == null) {
                            return "unknow";
                        }
                        // The first five IMSI digits are the mobile country and network codes, and
                        // prefix matching maps them to one of three carrier labels. Any other code
                        // gives an empty string, and a null IMSI gives "unknow".
                        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                            return "中国移动";
                        } else if (IMSI.startsWith("46001")) {
                            return "中国联通";
                        } else if (IMSI.startsWith("46003")) {
                            return "中国电信";
                        } else {
                            return "";
                        }
                    }
                    return "";
                }
            }

        } else {
			return "wifi";
		}
        return "wifi";
	}
	
	/**
	 * 展示网络连接错误时的提示信息
	 * @param txtHint 提示信息显示在该TextView中
	 * @param context 用于获取字符串资源
	 * @param e 包含错误码的异常
	 */
	public static void showNetworkError(TextView txtHint, Context context, ApiException e) {
		// The hint is made visible before its text is chosen. If textFont matches neither language
		// constant, the view shows whatever text it already held. e must be non-null, since
		// getCode is called on it.
		txtHint.setVisibility(View.VISIBLE);
		//错误码为6时显示无数据的提示
		if(e.getCode() == 6) {
			// textFont selects the j_ or f_ variant of each string resource by equality with
			// AppConstant.jianLanguage or AppConstant.fanLanguage.
			if(AppConstant.jianLanguage.equals(AppApplication.textFont))
				txtHint.setText(context.getResources().getString(R.string.j_no_data));
			else if(AppConstant.fanLanguage.equals(AppApplication.textFont))
				txtHint.setText(context.getResources().getString(R.string.f_no_data));
		} else {
			//网络连接有问题时的提示
			if(AppConstant.jianLanguage.equals(AppApplication.textFont))
				txtHint.setText(context.getResources().getString(R.string.j_unable_to_connect_to_network));
			else if(AppConstant.fanLanguage.equals(AppApplication.textFont))
				txtHint.setText(context.getResources().getString(R.string.f_unable_to_connect_to_network));
		}
		// Runs for every error code, after the text has been set.
		Utils.animateHint(txtHint);
	}
}
