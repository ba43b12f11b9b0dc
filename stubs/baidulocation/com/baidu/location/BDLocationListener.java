package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener of location results.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
