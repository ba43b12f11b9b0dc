/*
 * Event carrying one version string, set at construction; it has no setter.
 */
package com.calbedor.bj.zxs.event;

public class GetCityVer23Event{

    private String cityVersion;

    public GetCityVer23Event(String cityVersion) {
        this.cityVersion = cityVersion;
    }

    public String getCityVersion() {
        return cityVersion;
    }
}
