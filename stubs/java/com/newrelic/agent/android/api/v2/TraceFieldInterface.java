// Stand-in for the New Relic agent (not served): the interface its instrumentation gives traced classes.
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
