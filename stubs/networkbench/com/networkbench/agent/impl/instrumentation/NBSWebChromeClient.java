package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

/**
 * Stand-in for the networkbench APM agent's WebView page monitor. No script is injected and
 * nothing is recorded.
 */
public class NBSWebChromeClient {

    public static void initJSMonitor(WebView view, int newProgress) {
    }
}
