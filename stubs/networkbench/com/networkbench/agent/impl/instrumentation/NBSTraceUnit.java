package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the networkbench APM agent's trace unit, the type of a fragment's trace field.
 * Nothing traces, so it holds nothing.
 */
public class NBSTraceUnit {
}
