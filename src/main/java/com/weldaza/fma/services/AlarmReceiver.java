/*
 * Handles alarm broadcasts scheduled by ReviewAlarmScheduler and turns each one back into a user
 * notification. The intent action picks the branch. The review action reads a JSON ReviewEvent
 * from the extras and shows a review notification. The geofence action reads a JSON Visit and
 * shows a new check-in notification. Any other action, missing extras, missing key or unparsable
 * payload is ignored.
 */
package com.weldaza.fma.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldaza.fma.geofence.GeofenceNotifications;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;

import json.JsonUtils;

import app.logging.Logger;

/**
 * Class that listens for our alarms to be delivered.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("Alarm received with Intent=%s", intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // These action strings and extra keys must stay identical to the ones set in
            // ReviewAlarmScheduler, or alarms will arrive and do nothing.
            if ("com.weldaza.spineandextremetiescenter.REVIEW_NOTIFICATION_ALARM".equals(intent.getAction())) {
                // received an alarm to show a review notification
                if (extras.containsKey("ReviewEvent")) {
                    ReviewEvent reviewEvent = JsonUtils.fromJson(extras.getString("ReviewEvent"), ReviewEvent.class);
                    if(reviewEvent != null) {
                        GeofenceNotifications.showReviewNotification(context, reviewEvent);
                    }
                }
            } else if ("com.weldaza.spineandextremetiescenter.GEOFENCE_ALARM".equals(intent.getAction())) {
                // received an alarm to show a geofence notification
                if (extras.containsKey("AlarmReceiver.VISIT")) {
                    Visit visit = JsonUtils.fromJson(extras.getString("AlarmReceiver.VISIT"), Visit.class);
                    if (visit != null) {
                        GeofenceNotifications.showVisitNotification(context, visit, GeofenceNotifications.VisitNotificationType.NEW_CHECKIN);
                    }
                }
            }
        }
    }
}
