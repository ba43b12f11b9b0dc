package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the networkbench APM agent's marker of instrumented classes. It marks and does
 * nothing.
 */
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
