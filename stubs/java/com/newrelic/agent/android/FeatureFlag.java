// Stand-in for the New Relic agent's feature flags (not served by the registry).
package com.newrelic.agent.android;

public enum FeatureFlag {
    NetworkRequests,
    NetworkErrorRequests
}
