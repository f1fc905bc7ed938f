package com.weldaza.fma.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The intents that open the app's main screen.
 */
public final class BuyServicesIntents {
    private static final String MAIN_ACTIVITY = "com.weldaza.fma.feature.navigation.BottomNavigationActivity";

    private BuyServicesIntents() {
    }

    private static Intent mainIntent(Context context) {
        return new Intent()
                .setComponent(new ComponentName(context.getPackageName(), MAIN_ACTIVITY))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static void launchMain(Context context) {
        context.startActivity(mainIntent(context));
    }

    public static void launchMainWithExtras(Context context, Bundle extras) {
        context.startActivity(mainIntent(context).putExtras(extras));
    }

    /** The main screen on the studio's settings held from before, when the platform can't be reached. */
    public static void launchOffline(Context context) {
        launchMain(context);
    }
}
