/*
 * Thin wrapper over one LocationClient. It registers listeners, sets the client option, and starts
 * and stops the client.
 */
package com.calbedor.bj.zxs.listener;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位的 LocationClient
 */
public class LocationService {

    /**
     * One client per service instance, built from the given context.
     */
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        // A null listener is ignored instead of being passed to the client.
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 默认参数：需要地址信息（省市区街道），只定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Returns a new option each call and does not apply it. The caller passes it to
        // setLocationOption before calling start.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        // A null option leaves the client's current option in place.
        if (option != null) {
            client.setLocOption(option);
        }
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
