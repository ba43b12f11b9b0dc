package com.albetor.sdk.proxy;

/**
 * SDK facts sent with requests.
 */
public final class Proxy {

    private static final String VERSION = "1.0";

    private Proxy() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
