package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. No location device or service can be had here,
 * so the location comes from the system property {@value #LOCATION_PROPERTY}, which a test or
 * the start runner sets as "latitude|longitude|country|province|city|district|street" (for
 * example "39.9|116.4|中国|北京市|北京市|东城区|东长安街"). Each start() reports, on the main
 * looper, one result to every registered listener: that location with type
 * {@link BDLocation#TypeNetWorkLocation}, or with no property set, type
 * {@link BDLocation#TypeServerError} and no location. stop() drops a report not yet made.
 */
public class LocationClient {

    static final String LOCATION_PROPERTY = "baidu.location";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        final BDLocation location = new BDLocation();
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null) {
            String[] parts = setting.split("\\|", -1);
            location.locType = BDLocation.TypeNetWorkLocation;
            location.latitude = Double.parseDouble(parts[0]);
            location.longitude = Double.parseDouble(parts[1]);
            if (option.isNeedAddress) {
                location.country = parts[2];
                location.province = parts[3];
                location.city = parts[4];
                location.district = parts[5];
                location.street = parts[6];
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        main.removeCallbacksAndMessages(null);
    }
}
