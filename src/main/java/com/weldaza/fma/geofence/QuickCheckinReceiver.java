/*
 * Handles the quick check-in action from a visit notification by sending a check-in request for
 * that visit. Each stage is logged to both analytics trackers, and the outcome is reported back
 * through GeofenceNotifications. A failure reposts the notification with a retry action, and a
 * success cancels it. A single request field is kept so that a new check-in cancels any request
 * still running.
 */
package com.weldaza.fma.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.model.UpdateClientVisitsResponse;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.util.AnalyticsTracker;

import requests.UpdateClientVisitsRequest;

import analytics.EventLogger;

public class QuickCheckinReceiver extends BroadcastReceiver {
    private UpdateClientVisitsRequest checkinRequest;

    private void onCheckinFailed(Context context, Visit visit) {
        trackCheckinEvent("failed");
        AnalyticsTracker.getInstance().trackEvent("QuickCheckinFailed");
        GeofenceNotifications.showVisitNotification(context, visit, GeofenceNotifications.VisitNotificationType.CHECKIN_FAILED);
    }

    private void onCheckinSucceeded(Context context, Visit visit) {
        trackCheckinEvent("completed");
        AnalyticsTracker.getInstance().trackEvent("QuickCheckinSucceed");
        GeofenceNotifications.showVisitNotification(context, visit, GeofenceNotifications.VisitNotificationType.CHECKIN_SUCCEED);
    }

    private void startQuickCheckin(final Context context, final Visit visit) {
        trackCheckinEvent("started");
        // Cancelling first means that only the latest check-in reports back through the listeners
        // below.
        if (null != checkinRequest) checkinRequest.cancel();
        long visitId = visit.getId();
        checkinRequest = new UpdateClientVisitsRequest(visitId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCheckinFailed(context, visit);
                checkinRequest = null;
            }
        }, new Response.Listener<UpdateClientVisitsResponse>() {
            @Override
            public void onResponse(UpdateClientVisitsResponse response) {
                if (response.isSuccess()) {
                    // Only the first returned visit is checked, and it counts as signed in only
                    // when its flag is TRUE, so a null flag counts as a failure. The returned
                    // visit, not the original one, is passed on, so the notification id comes from
                    // its hash.
                    Visit returnedVisit = response.getVisits().get(0);
                    if (Boolean.TRUE.equals(returnedVisit.getSignedIn())) {
                        onCheckinSucceeded(context, returnedVisit);
                    } else {
                        onCheckinFailed(context, returnedVisit);
                    }
                } else {
                    // An unsuccessful response reports the failure with the visit taken from the
                    // intent.
                    onCheckinFailed(context, visit);
                }
                checkinRequest = null;
            }
        });
        checkinRequest.execute();
    }

    private void trackCheckinEvent(String status) {
        EventLogger.logEvent("Checkin Client to Class", "class-details", "class-booking", "checkin", status);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra key must match the one GeofenceNotifications puts on the check-in intent, and
        // broadcasts without it are ignored.
        if (intent.getExtras() != null && intent.getExtras().containsKey("com.example.clinicapp.EXTRA_VISIT")) {
            // Track quick checkin event
            AnalyticsTracker.getInstance().trackEvent("QuickCheckinPressed");
            Visit visit = intent.getExtras().getParcelable("com.example.clinicapp.EXTRA_VISIT");
            if (visit != null) {
                startQuickCheckin(context, visit);
            }
        }
    }
}
