/*
 * Registers geofences for the account's locations when it receives the registration broadcast
 * action. onReceive checks location permission and a signed-in session with credentials. It then
 * registers the locations cached in the session, or fetches them first when the cache is empty. A
 * fetched list is stored back into the session before registration, so later broadcasts can skip
 * the request. Registration happens only while geofencing is enabled in the session, and geofences
 * are added in the callback that GeofenceManager.prepare runs.
 */
package com.weldaza.fma.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.weldaza.fma.model.GetLocationsResponse;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.util.CalendarPermissionHelper;

import requests.GetLocationsRequest;

import java.util.ArrayList;
import java.util.List;

import app.settings2.LocationSessionStore;

import geofencing.GeofenceManager;

import app.logging.Logger;

public class GeofenceRegistrationReceiver extends BroadcastReceiver {
    /**
     * This holds the in-flight request so that a new fetch can cancel it, and it is cleared on
     * either result.
     */
    private GetLocationsRequest pendingRequest;

    private void onRequestError(VolleyError error) {
        pendingRequest = null;
    }

    private void onLocationsLoaded(LocationSessionStore session, Context context, GetLocationsResponse response) {
        pendingRequest = null;
        List<Location> result = new ArrayList<>();
        // A null location list is stored as empty, and an empty cache makes the next broadcast
        // fetch again.
        if (response.getLocations() != null) {
            result.addAll(response.getLocations());
        }
        session.setMboLocations(result);
        registerGeofences(context, result);
    }

    private static void addGeofences(final GeofenceManager geofencingClient, List mbLocations) {
        geofencingClient.addGeofences(mbLocations);
    }

    public void fetchLocations(final Context context, final LocationSessionStore session) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = new GetLocationsRequest(error -> onRequestError(error), response -> onLocationsLoaded(session, context, response));
        pendingRequest.execute();
    }

    public void registerGeofences(final Context context, final List<Location> mbLocations) {
        // The enabled flag is read on each call, so with it off nothing is registered, even with
        // cached locations.
        if (LocationSessionStore.getInstance(context).isGeofenceEnabled()) {
            final GeofenceManager geofencingClient = GeofenceManager.getInstance(context);
            geofencingClient.prepare(() -> addGeofences(geofencingClient, mbLocations));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.weldaza.spineandextremetiescenter.GEOFENCE_REGISTER".equals(intent.getAction())) {
            Logger.tag("GeoFence").debug("Received Registration intent! %s", intent);
            if (context == null || !CalendarPermissionHelper.Companion.hasLocationPermission(context)) {
                // NO location permissions. Bail!
                return;
            }
            Logger.tag("GeoFence").debug("Permissions are granted for Location!");
            LocationSessionStore session = LocationSessionStore.getInstance(context.getApplicationContext());
            // Nothing happens for a signed-out session or one without credentials.
            if (!session.isSignedOut() && session.getCredentials() != null) {
                List mbLocations = session.getMboLocations();
                if (mbLocations == null || mbLocations.size() == 0) {
                    fetchLocations(context, session);
                } else {
                    registerGeofences(context, mbLocations);
                }
            }
        }
    }
}
