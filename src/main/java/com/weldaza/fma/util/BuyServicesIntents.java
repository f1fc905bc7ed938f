package com.weldaza.fma.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weldaza.fma.feature.buy.BuyActivity;
import com.weldaza.fma.feature.location.InitLocationActivity;
import com.weldaza.fma.feature.navigation.BottomNavigationActivity;

import app.account.ClientAccount;
import app.settings2.LocationSessionStore;

/**
 * The intents that open the app's main screen and the screens it hands over to.
 */
public final class BuyServicesIntents {
    /** Read by the main screen: it opens on the Home tab when the studio's settings enable Home. */
    private static final String HOME_ENABLED = "home_enabled";

    private BuyServicesIntents() {
    }

    private static Intent mainIntent(Context context) {
        // With no config held yet, Home counts as off.
        ClientAccount settings = LocationSessionStore.getInstance(context).getLocationConfig();
        // NEW_TASK lets a context that is not an activity start it; CLEAR_TASK drops every screen
        // below, so the main screen becomes the task's root.
        return new Intent(context, BottomNavigationActivity.class)
                .putExtra(HOME_ENABLED, settings != null && settings.isHomeEnabled())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void launchMain(Context context) {
        context.startActivity(mainIntent(context));
    }

    public static void launchMainWithExtras(Context context, Bundle extras) {
        // putExtras runs after the Home extra is set, so a HOME_ENABLED in extras overrides it.
        context.startActivity(mainIntent(context).putExtras(extras));
    }

    public static void startWithExtras(Context context, Bundle extras) {
        launchMainWithExtras(context, extras);
    }

    /** The main screen on the studio's settings held from before, when the platform can't be reached. */
    public static void launchOffline(Context context) {
        launchMain(context);
    }

    /** The main screen, where the client goes on once a location is chosen (or none can be). */
    public static void openBuyServices(Context context) {
        launchMain(context);
    }

    public static void startBuyServicesFlow(Context context) {
        openBuyServices(context);
    }

    /** The full location picker, for the locations the quick picker leaves out. */
    public static void openOtherLocations(Context context) {
        // NEW_TASK only, so a context that is not an activity can start it; unlike mainIntent, the
        // screens below stay.
        context.startActivity(new Intent(context, InitLocationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts [activity] afresh, for a change (such as the language) that a screen takes in only as it starts. */
    public static void restartActivity(Activity activity) {
        // Reusing the same intent restarts the screen with its original action and extras.
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }

    /** The buy screen, to pay for what [args] names: a class, enrollment or appointment. */
    public static Intent createBuyServicesIntent(Context context, Bundle args) {
        // Copies every extra of args into the intent.
        return new Intent(context, BuyActivity.class).putExtras(args);
    }

    /** Opens [url] in the browser. */
    public static Intent createUrlIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
