// Stand-in for the maker's service library (com.mindbodyonline.data.services): the timeout and retries of platform requests.
package com.mindbodyonline.data.services;

public class ServiceConfiguration {
    private final int timeoutMillis;
    private final int maxRetries;

    public ServiceConfiguration() {
        this(15000, 0);
    }

    public ServiceConfiguration(int timeoutMillis, int maxRetries) {
        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
