package com.shuwen.analytics;

import java.util.Map;

/**
 * Stand-in for the Shuwen analytics SDK. No analytics service is reachable here, so events are
 * recorded nowhere.
 */
public class SHWAnalytics {

    /**
     * Would log the event with its parameters (sent at once when the flag is true); records
     * nothing.
     */
    public static void a(String event, Map<String, String> params, boolean sendNow) {
    }
}
