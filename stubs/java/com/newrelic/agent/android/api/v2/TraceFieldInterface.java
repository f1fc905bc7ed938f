// Stand-in for the New Relic agent (not served by the registry): a class that carries the agent's trace.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    /** The agent's build step fills this in; nothing is traced here. */
    default void _nr_setTrace(Trace trace) {
    }
}
