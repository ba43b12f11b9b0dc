package com.albetor.sdk.instrumentation;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Network set-up of the SDK.
 */
public final class InstrumentationUtils {

    private InstrumentationUtils() {
    }

    /**
     * The HTTP proxy set for this process (system properties http.proxyHost and http.proxyPort,
     * port 80 by default), or Proxy.NO_PROXY for a direct connection.
     */
    public static Proxy getHttpProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return Proxy.NO_PROXY;
        }
        int port;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }
}
