/*
 * Sends app analytics to Flurry, Pendo and New Relic through a lazily created singleton. Creating
 * the instance starts Flurry and Pendo, while New Relic is started separately through the static
 * startNewRelic. Each tracked event starts from a fresh set of base properties: package, app name,
 * site, location and client id. The caller's own properties are merged over that set, and the
 * result is logged to Flurry. User properties get owner, site and gym details added and are
 * written to the debug log, and then a Pendo visitor switch is sent with its own metadata.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.settings2.GymInfo;
import app.settings2.LocationSessionStore;

import com.weldaza.fma.Application;
import com.weldaza.fma.feature.authentication.domain.interactor.GetUserId;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.data.services.MBAuthWrapper;
import com.mindbodyonline.domain.User;
import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;

import domain.BusinessInfo;
import app.model.Gym;
import data.LocationInfo;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import flurry.FlurryClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import config.ApiKeys;

import json.JsonUtils;

import owner.GetOwnerId;

import sdk.pendo.io.Pendo;

import app.logging.Logger;

public class AnalyticsTracker {

    /**
     * Shared instance, created on the first getInstance call and never reset in this class.
     */
    private static AnalyticsTracker instance;

    private final Application application;

    /**
     * Koin resolves these on the first getValue call, not at construction, so each dependency is
     * only needed once a method first reads it.
     */
    private final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);
    private final Lazy<GetUserId> authInteractor =
            KoinJavaComponent.inject(GetUserId.class);
    private final Lazy<GetOwnerId> ownerIdProvider = KoinJavaComponent.inject(GetOwnerId.class);

    /**
     * Set true once startTrackers has returned inside the constructor.
     */
    public boolean trackersStarted = false;

    /**
     * Because the trackers start here, the first getInstance call, including one made from a
     * static track method, brings Flurry and Pendo up.
     */
    private AnalyticsTracker(Application application) {
        this.application = application;
        startTrackers();

        trackersStarted = true;
    }

    /**
     * Adds entries to the caller's map and overwrites keys with the same name. SiteID is added
     * only when the session's location id is nonzero. Studio Name, GymID and LocationID are added
     * only when the current account exists and has a non-empty name. OwnerID and the package name
     * are always added.
     */
    private void addOwnerProperties(Map<String, Object> userProperties) {

        userProperties.put("OwnerID", ownerIdProvider.getValue().invoke(Unit.INSTANCE));

        // add app properties
        LocationSessionStore session = LocationSessionStore.getInstance(application);
        Gym gym = application.findCurrentAccount();

        if (session.getLocationId() != 0) {
            userProperties.put("SiteID", session.getLocationId());
        }

        if (gym != null && !TextUtils.isEmpty(gym.getName())) {
            if (!TextUtils.isEmpty(gym.getName())) {
                userProperties.put("Studio Name", gym.getName());
            }
            userProperties.put("GymID", gym.getGymId());
            userProperties.put("LocationID", gym.getLocationId());
        }
        userProperties.put("Package Name", "com.weldaza.spineandextremetiescenter");
    }

    /**
     * Builds a new map on every call, so caller properties merged into one event never carry over
     * into later events. ClientID becomes "Anonymous" when the session has no client or the
     * client's id is null. As a side effect, it sets the Flurry user id from the signed-in user,
     * if there is one.
     */
    private synchronized Map<String,String> buildEventProperties() {
        LocationSessionStore session = LocationSessionStore.getInstance(application);
        LocationInfo siteInfo = session.getLocationInfo();
        BusinessInfo businessInfo = null;
        if (siteInfo != null) {
            businessInfo = session.getLocationInfo().getBusinessInfo();
        }

        Map<String,String> eventProperties = new HashMap<>();
        eventProperties.put("Package", "com.weldaza.spineandextremetiescenter");
        eventProperties.put("AppName", application.getString(R.string.app_name));

        if (businessInfo != null) {
            eventProperties.put("SiteID", businessInfo.getSiteId());
            eventProperties.put("LocationID", businessInfo.getLocationId());
        }

        String clientId = null;
        if(session.getClient() != null) {
            clientId = session.getClient().getId();
        }

        if (clientId != null) {
            eventProperties.put("ClientID", clientId);
        } else {
            eventProperties.put("ClientID", "Anonymous");
        }

        User user = getAuthWrapper().getUser();
        if (user != null) {
            FlurryClient.setUserId(String.valueOf(user.getId()));
        }

        return eventProperties;
    }

    /**
     * Creates the singleton from the global Application on the first call and returns the same
     * object after that.
     */
    public static AnalyticsTracker getInstance(){
        if (instance == null) {
            instance = new AnalyticsTracker(Application.getApplication());
        }
        return instance;
    }

    private MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    private void trackAppLaunch() {
        trackEvent("ApplicationLaunched");
    }

    public static void setInteractionName(String customInteractionName) {
        NewRelic.setInteractionName(customInteractionName);
    }

    /** Reports a screen of a section of the app as viewed, with the screen's own properties. */
    public static void track(String section, String screen, Map<String, String> params) {
        // Copies params so the caller's map is left unchanged. section and screen are put after
        // the copy, so they override keys with the same name in params. For example, section Home
        // and screen Main send a ScreenView event with those two keys plus the base properties.
        Map<String, String> properties = new HashMap<>(params);
        properties.put("section", section);
        properties.put("screen", screen);
        getInstance().trackEventWithProperties("ScreenView", properties);
    }

    /**
     * The id is wrapped in brackets, so "42" is stored as "[42]".
     */
    public static void setBusinessSubscriberAttribute(String businessSubscriberId) {
        NewRelic.setAttribute("businessSubscriberId", "[" + businessSubscriberId + "]");
    }

    /**
     * The visitor id comes from GetUserId, or "anonymous" when that returns null. The account id
     * comes from the session's GymInfo, or "unknown" when there is none. Both metadata maps are
     * written to the debug log after the switch.
     */
    private void sendPendoVisitor() {
        Map<String, Object> accountMetaData = new HashMap<>();
        accountMetaData.put("mbobma_owner_id", ownerIdProvider.getValue().invoke(Unit.INSTANCE));

        Map<String, Object> visitorMetaData = new HashMap<>();
        visitorMetaData.put("user_type", "Consumer visitor");
        visitorMetaData.put("mbobma_app_storeversion", "5.3.3");
        visitorMetaData.put("mbobma_app_internalversion", 530301);
        visitorMetaData.put("mbobma_app_identifier", "com.weldaza.spineandextremetiescenter");
        // Joins manufacturer, model and SDK level with underscores, so maker X, model Y on SDK 33
        // gives "X_Y_33".
        visitorMetaData.put("mbobma_mobile_device_model", android.os.Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT);

        String accountId = "unknown";

        GymInfo gymInfo = LocationSessionStore.getInstance(application).getGymInfo();
        if(gymInfo != null)
            accountId = gymInfo.getAccountId();

        String visitorId = authInteractor.getValue().invoke(Unit.INSTANCE);

        if(visitorId == null) visitorId = "anonymous";
        Pendo.switchVisitor(visitorId, accountId, visitorMetaData, accountMetaData);

        Logger.debug("Pendo userId=%s, accountId=%s", visitorId, accountId);

        for (Map.Entry<String, Object> entry : visitorMetaData.entrySet()) {
            Logger.debug("%s, %s", entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, Object> entry : accountMetaData.entrySet()) {
            Logger.debug("%s, %s", entry.getKey(), entry.getValue());
        }
    }

    private void startFlurry() {
        FlurryClient.setVersionName("v5.3.3");
        String apiKey = ApiKeys.FLURRY_API_KEY;
        Logger.debug("Starting Flurry Tracker");

        // The listener calls trackAppLaunch, which sends ApplicationLaunched through the normal
        // event path with the base properties. Flurry's own logging and its uncaught-exception
        // capture are both turned off.
        new FlurryClient.Builder()
                .withLogEnabled(false)
                .withCaptureUncaughtExceptions(false)
                .withListener(() -> trackAppLaunch())
                .build(application, apiKey);
    }

    /**
     * Independent of the singleton, so it needs a Context and the owner id passed in. Network
     * request and network error capture are enabled before start, and the ownerId attribute is set
     * after start.
     */
    public static void startNewRelic(Context context, int ownerId) {
        String token = context.getString(R.string.newrelic_application_token);
        NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests);
        NewRelic.enableFeature(FeatureFlag.NetworkRequests);
        NewRelic.withApplicationToken(token).withLogLevel(0x01).start(context);
        NewRelic.setAttribute("ownerId", ownerId);
    }

    private void startPendo() {
        String apiKey = application.getString(R.string.pendo_key);
        Logger.debug("Starting Pendo Tracker");
        Pendo.initSDK(application, apiKey, null);
    }

    /**
     * Called once, from the constructor: Flurry starts first, then Pendo.
     */
    private void startTrackers() {
        Logger.debug("Starting Trackers");
        startFlurry();
        startPendo();
    }

    /**
     * Copies each entry into a JSONObject for debug logging. If a JSONException occurs, the copy
     * stops and the object holds only the entries added so far.
     */
    private static JSONObject toJson(Map<String, ?> map) {
        JSONObject o = new JSONObject();
        try {
            for (String key : map.keySet())
                o.put(key, map.get(key));
        } catch (JSONException e) {
        }
        return o;
    }

    private void logFlurryEvent(String eventName, Map<String, String> eventProperties) {
        FlurryClient.logEvent(eventName, eventProperties);
    }

    public synchronized void setUserId(long userId) {
        NewRelic.setUserId(String.valueOf(userId));
    }

    /**
     * A null map becomes an empty ArrayMap so owner properties can still be added. A non-null map
     * is modified in place. The merged properties reach only the debug log, and sendPendoVisitor
     * then builds its own metadata.
     */
    public void setUserProperties(Map<String, Object> userProperties) {

        if (userProperties == null) {
            userProperties = new ArrayMap<>();
        }

        addOwnerProperties(userProperties);

        Logger.debug("SetUserProperties: %1$s", JsonUtils.toJson(AnalyticsTracker.toJson(userProperties)));

        sendPendoVisitor();
    }

    public void setUserPropertiesFromPairs(Object... values) {
        Map<String, Object> userProperties = new HashMap<>();

        if (values != null) {
            // Values come as alternating key/value pairs; a trailing key without a value is ignored
            int length = values.length;
            // The bound length - 1 stops before an unpaired last element. For ("Plan", "Gold",
            // "Visits", 3, "Extra"), i takes 0 and 2, giving {Plan=Gold, Visits=3}. Keys go
            // through String.valueOf, so a null key is stored as "null".
            for (int i = 0; i < (length - 1); i += 2) {
                int valueIndex = i + 1;
                if (valueIndex >= length) {
                    break;
                }
                userProperties.put(String.valueOf(values[i]), values[valueIndex]);
            }
        }

        setUserProperties(userProperties);
    }

    /**
     * Passes null extra properties, so only the base properties are sent.
     */
    public synchronized void trackEvent(String event) {
        trackEventWithProperties(event, null);
    }

    public void trackEvent(String event, Map<String, String> properties) {
        trackEventWithProperties(event, properties);
    }

    /**
     * Caller properties are put after the base ones, so a ClientID or SiteID supplied by the
     * caller overrides the session value. The instance lock keeps event building and logging from
     * interleaving across threads.
     */
    public synchronized void trackEventWithProperties(String eventName, Map<String, String> eventProperties) {
        Map<String, String> fullEventProperties = buildEventProperties();
        if (eventProperties != null) {
            fullEventProperties.putAll(eventProperties);
        }

        Logger.debug("TrackEvent (%1$s): %2$s", eventName, JsonUtils.toJson(fullEventProperties));
        logFlurryEvent(eventName, fullEventProperties);
    }

    /** Reports a screen of a section of the app as viewed. */
    public static void trackScreen(String section, String screen) {
        track(section, screen, new HashMap<>());
    }

    /**
     * Resets the New Relic user id to "Anonymous" and clears the Pendo visitor.
     */
    public synchronized void clearUser() {
        NewRelic.setUserId("Anonymous");
        Pendo.clearVisitor();
    }
}
