package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the networkbench APM agent's URLConnection wrapper: it hands back the same
 * connection.
 */
public class NBSInstrumentation {

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
