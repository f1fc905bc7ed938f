// Stand-in for the New Relic agent (not served by the registry): counts the activities that are started, and sends nothing.
package com.newrelic.agent.android.background;

public final class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    private int startedActivities;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        startedActivities++;
    }

    public synchronized void activityStopped() {
        startedActivities = Math.max(0, startedActivities - 1);
    }

    /** Whether the app is in the foreground: one of its activities is started. */
    public synchronized boolean isForeground() {
        return startedActivities > 0;
    }
}
