package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench APM agent's trace engine. Nothing is traced.
 */
public class NBSTraceEngine {

    public static void startTracingInFragment(String fragmentName) {
    }
}
