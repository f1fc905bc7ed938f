// Stand-in for the New Relic agent (not served by the registry): keeps what the app reports in memory and sends nothing.
package com.newrelic.agent.android;

import android.content.Context;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class NewRelic {
    private static final EnumSet<FeatureFlag> features = EnumSet.noneOf(FeatureFlag.class);
    private static final Map<String, Object> attributes = new HashMap<>();
    private static String interactionName;
    private static boolean started;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public NewRelic withLogLevel(int level) {
        return this;
    }

    /**
     * Records only whether a token was given and ignores the context, unlike the New Relic agent,
     * whose start begins collecting and sending data.
     */
    public void start(Context context) {
        started = token != null;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void enableFeature(FeatureFlag flag) {
        features.add(flag);
    }

    public static synchronized boolean setAttribute(String name, Object value) {
        attributes.put(name, value);
        return true;
    }

    public static synchronized boolean setUserId(String userId) {
        attributes.put("userId", userId);
        return true;
    }

    public static synchronized void setInteractionName(String name) {
        interactionName = name;
    }

    public static synchronized Object getAttribute(String name) {
        return attributes.get(name);
    }
}
