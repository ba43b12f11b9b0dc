package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the networkbench APM agent's OkHttp 3 wrapper: it gives a plain builder, with no
 * monitoring interceptor added.
 */
public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
