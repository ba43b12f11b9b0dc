package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client option. Only whether the address is wanted
 * changes what the stand-in client reports; by default it is not. The scan span (0: locate
 * once) is kept, but the stand-in client always reports once per start().
 */
public class LocationClientOption {

    boolean isNeedAddress;
    int scanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
