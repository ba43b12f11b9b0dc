package com.networkbench.agent.impl;

/**
 * Stand-in for the networkbench APM agent's NBSAppAgent. No APM service is reachable here, so
 * nothing is recorded or sent.
 */
public class NBSAppAgent {

    /**
     * Would tag later crash reports with this key and value; records nothing.
     */
    public static void setUserCrashMessage(String key, String value) {
    }
}
