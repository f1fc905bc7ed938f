/*
 * Static holders read process-wide through the getters. init stores the context, site and service
 * configuration, while setUserToken and setSettings store the rest. Before init, context is null,
 * siteId is empty and configuration is a default ServiceConfiguration.
 */
package app.sdk;

import android.content.Context;

import app.preferences.AppSettings;

import com.mindbodyonline.data.services.ServiceConfiguration;

/**
 * What every request to the platform carries: the studio's site, its API key and the signed-in user's token.
 */
public final class ApiSdk {
    private static Context context;
    private static String siteId = "";
    private static ServiceConfiguration configuration = new ServiceConfiguration();
    private static String userToken;
    private static AppSettings settings;

    private ApiSdk() {
    }

    public static void init(Context appContext, String site, ServiceConfiguration serviceConfiguration) {
        // Only the application context is stored, so this static field does not hold on to an
        // activity.
        context = appContext.getApplicationContext();
        siteId = site;
        configuration = serviceConfiguration;
    }

    public static Context getContext() {
        return context;
    }

    public static String getSiteId() {
        return siteId;
    }

    public static ServiceConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Only the token accessors are synchronized, so a token set on one thread is visible to
     * readers on others.
     */
    public static synchronized String getUserToken() {
        return userToken;
    }

    public static synchronized void setUserToken(String token) {
        userToken = token;
    }

    public static AppSettings getSettings() {
        return settings;
    }

    public static void setSettings(AppSettings appSettings) {
        settings = appSettings;
    }
}
