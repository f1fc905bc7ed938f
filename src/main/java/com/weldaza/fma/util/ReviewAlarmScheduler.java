/*
 * Schedules and cancels AlarmManager alarms whose broadcasts AlarmReceiver turns into
 * notifications. Review alarms carry a JSON ReviewEvent and fire five minutes after the given
 * date. They are built and cancelled on a new thread, and each is identified by the event's
 * hashCode, used as both the request code and the data URI. Geofence alarms carry a JSON Visit and
 * fire some minutes before the visit starts. Their request codes are saved as a serialized list in
 * default shared preferences, so cancelAllGeofenceAlarms can later cancel each one and clear the
 * list.
 */
package com.weldaza.fma.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldaza.fma.geofence.GeofenceNotifications;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.services.AlarmReceiver;
import com.mindbodyonline.data.services.MBAuthWrapper;
import com.mindbodyonline.domain.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.settings2.LocationSessionStore;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import json.JsonUtils;

import app.logging.Logger;

/**
 * Manages scheduling and canceling review and geofence alarms.
 */
public class ReviewAlarmScheduler {

    /**
     * Koin resolves this lazily on first use; it supplies the signed-in user whose id goes into
     * each ReviewEvent.
     */
    private static final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);
    
    /** Schedule an AlarmManager alarm to show a notification prompting user to review an appointment */
    public static void scheduleAppointmentReview(Context context, int appointmentId, int siteId, String appointmentName,
                                                 Date appointmentAppointmentAppointmentEndDate) {
        scheduleReview(context, ReviewEvent.ReviewEventType.APPOINTMENT, appointmentId, siteId, appointmentName,
                appointmentAppointmentAppointmentEndDate);
    }

    /** Schedule an AlarmManager alarm to show a notification prompting user to review a class */
    public static void scheduleClassReview(Context context, int clientId, int siteId, String classTypeName,
                                                   Date classTypeEndDate) {
        // The clientId argument is passed on as the review item id.
        scheduleReview(context, ReviewEvent.ReviewEventType.CLASS, clientId, siteId, classTypeName, classTypeEndDate);
    }

    /**
     * Does nothing when no user is signed in. The user is read on the calling thread, and the
     * alarm is built and set on a new thread.
     */
    public static void scheduleReview(Context context, ReviewEvent.ReviewEventType type, int itemId, int siteId, String itemName, Date date) {
        User user = getAuthWrapper().getUser();
        if (user == null) return;
        new Thread(() -> scheduleReviewAlarm(context, itemId, user, siteId, itemName, date, type)).start();
    }

    public static void cancelAppointmentReview(Context context, int appointmentId, int siteId, String appointmentName,
                                                 Date appointmentAppointmentAppointmentEndDate) {
        cancelReview(context, ReviewEvent.ReviewEventType.APPOINTMENT, appointmentId, siteId, appointmentName,
                appointmentAppointmentAppointmentEndDate);
    }

    /**
     * The arguments must equal those used when scheduling, so that the rebuilt ReviewEvent, and
     * therefore the PendingIntent, match the alarm being cancelled.
     */
    public static void cancelReview(Context context, ReviewEvent.ReviewEventType type, int id, int siteId, String name, Date date) {
        User user = getAuthWrapper().getUser();
        if (user == null) return;
        new Thread(() -> cancelReviewAlarm(context, id, user, siteId, name, date, type)).start();
    }

    private static MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    private static void scheduleReviewAlarm(
            Context context,
            int itemId,
            User user,
            int siteId,
            String name,
            Date date,
            ReviewEvent.ReviewEventType eventType
    ) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent alarmReceiver = new Intent(context, AlarmReceiver.class)
                .setAction("com.weldaza.spineandextremetiescenter.REVIEW_NOTIFICATION_ALARM");
        Bundle bundle = new Bundle();

        ReviewEvent reviewEvent = new ReviewEvent(itemId, user.getId(), siteId, name, date, eventType);

        bundle.putString("ReviewEvent", JsonUtils.toJson(reviewEvent));
        alarmReceiver.putExtras(bundle);
        // Force a new intent instance so the extras aren't overwritten
        alarmReceiver.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(reviewEvent.hashCode())).build());

        // Fires five minutes after the given date, so a date of 14:00 triggers at 14:05.
        Calendar triggerTime = Calendar.getInstance();
        triggerTime.setTime(date);
        triggerTime.add(Calendar.MINUTE, 5);

        // FLAG_IMMUTABLE is added only from API 23 up. FLAG_UPDATE_CURRENT makes a repeat schedule
        // for the same event replace the stored extras instead of keeping the old ones.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // The event hashCode is both the request code and the data authority, so alarms for
        // different events do not replace each other.
        PendingIntent pending = PendingIntent.getBroadcast(context, reviewEvent.hashCode(), alarmReceiver, flags);

        if (alarms != null) {
            // RTC_WAKEUP wakes the device at the trigger time. On newer platforms, set is inexact,
            // so the system may batch and delay delivery.
            alarms.set(AlarmManager.RTC_WAKEUP, triggerTime.getTimeInMillis(), pending);
        }
    }

    private static void cancelReviewAlarm(
            Context context,
            int itemId,
            User user,
            int siteId,
            String name,
            Date date,
            ReviewEvent.ReviewEventType eventType
    ) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent alarmReceiver = new Intent(context, AlarmReceiver.class)
                .setAction("com.weldaza.spineandextremetiescenter.REVIEW_NOTIFICATION_ALARM");

        // Rebuilt from the same arguments so that its hashCode reproduces the request code and
        // data URI of the scheduled alarm. Extras are left out because Intent matching for
        // PendingIntents ignores them.
        ReviewEvent reviewEvent = new ReviewEvent(itemId, user.getId(), siteId, name, date, eventType);
        alarmReceiver.setData(new Uri.Builder().scheme("reviewalarm").authority(Integer.toString(reviewEvent.hashCode())).build());

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pending = PendingIntent.getBroadcast(context, reviewEvent.hashCode(), alarmReceiver, flags);

        if (alarms != null) {
            alarms.cancel(pending);
        }
    }

    /**
     * Returns the saved geofence alarm ids. It returns an empty list when nothing is saved or when
     * the stored string fails to deserialize; in that case the error is logged.
     */
    private static ArrayList<Integer> loadAlarmIds(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        ArrayList<Integer> alarmIds = null;
        String alarmListString = pref.getString("GeofenceAlarmReceiver.SAVED_ALARM_IDS", null);
        if(alarmListString != null) {
            try {
                alarmIds = (ArrayList<Integer>) Serializer.deserialize(alarmListString);
            } catch (Exception e) {
                Logger.error(e, "Error while trying to load alarmListString data from preferences");
            }
        }

        if(alarmIds == null) {
            alarmIds = new ArrayList<>();
        }

        return alarmIds;
    }

    /**
     * Skips visits that have already started or whose time is TBD. Otherwise it caps the lead time
     * to the time left, zeroes the seconds, and sets an RTC alarm, which does not wake the device.
     * It then appends the request code to the saved id list.
     */
    public static void scheduleGeofenceAlarm(Context context, Visit visit) {
        // Minutes before the visit to fire the alarm, taken from the location settings when set
        LocationSessionStore locationSessionStore = LocationSessionStore.getInstance(context);
        int minutesBefore = 10;
        Integer configuredMinutes;

        if(locationSessionStore.getLocationInfo() != null && locationSessionStore.getLocationInfo().getLocationSettings() != null
                && (configuredMinutes = locationSessionStore.getLocationInfo().getLocationSettings().getGeofenceMinutesBefore()) != null) {
            minutesBefore = configuredMinutes;
        }

        Calendar currentTime = Calendar.getInstance();
        Calendar visitStartDateTime = Calendar.getInstance();
        visitStartDateTime.setTime(visit.getStartDateTime());

        // If the current time is after the start time, we're already "in" the notifying region
        if (currentTime.after(visitStartDateTime) || visit.isVisitTimeTBD()) {
            return;
        }

        long msToAppointment = visitStartDateTime.getTimeInMillis() - currentTime.getTimeInMillis();

        // If less than the lead time remains, the lead shrinks to the whole minutes left. Example:
        // visit at 10:07:30, now 10:00:00, lead 10. 450000 ms is below 600000 ms, so the lead
        // becomes 7, and the alarm time 10:00:30 is truncated to 10:00:00.
        if (msToAppointment < (minutesBefore * 60L * 1000L)) {
            minutesBefore = (int) (msToAppointment / (60L * 1000L));
        }

        Logger.debug("Geofence Alarm setting alarm before %1$d minutes", minutesBefore);
        visitStartDateTime.add(Calendar.MINUTE, -minutesBefore);
        visitStartDateTime.set(Calendar.SECOND, 0);
        visitStartDateTime.set(Calendar.MILLISECOND, 0);

        final Intent alarmReceiver = new Intent(context, AlarmReceiver.class)
                .setAction("com.weldaza.spineandextremetiescenter.GEOFENCE_ALARM");

        alarmReceiver.putExtra("AlarmReceiver.VISIT", JsonUtils.toJson(visit));
        // The request code is derived from the Visit's hashCode. Scheduling the same visit again
        // reuses the same PendingIntent, so AlarmManager replaces the earlier alarm instead of
        // adding a second one.
        int alarmId = visit.hashCode() + 11;

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, alarmId, alarmReceiver,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // Loaded so the new id can be appended and the whole list written back.
        ArrayList<Integer> alarmIds = loadAlarmIds(context);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.set(AlarmManager.RTC, visitStartDateTime.getTimeInMillis(), alarmIntent);
        }

        // Keep track of the alarm ids that are registered so I can unregister them all later
        alarmIds.add(alarmId);
        saveAlarmIds(context, alarmIds);

        Logger.debug("Geofence Alarm (%1$d) registered for %2$s", alarmId, visitStartDateTime);
    }

    // Save all the IDs of the alarms that are registered
    private static void saveAlarmIds(Context context, ArrayList<Integer> alarmIdsList) {
        // If serialization throws, null is stored. putString with null removes the key, so
        // loadAlarmIds then returns an empty list. apply writes to disk asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        String alarmListString = null;
        try {
            alarmListString = Serializer.serialize(alarmIdsList);
        } catch (Exception e) {
            Logger.error(e, "Error while trying to save locationSettings data");
        }
        editor.putString("GeofenceAlarmReceiver.SAVED_ALARM_IDS", alarmListString);
        editor.apply();
    }

    /**
     * Only the request code and the action are needed to rebuild a matching intent, because the
     * Visit extra plays no part in intent matching.
     */
    private static void cancelGeofenceAlarm(Context context, Integer alarmId) {
        Intent alarmReceiver = new Intent(context, AlarmReceiver.class)
                .setAction("com.weldaza.spineandextremetiescenter.GEOFENCE_ALARM");

        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this request code before a
        // new one is returned.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent alarm = PendingIntent.getBroadcast(context, alarmId, alarmReceiver, flag);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(alarm);
        }
    }

    // Cancel all the registered geofence alarms and clean up
    public static void cancelAllGeofenceAlarms(Context context) {
        // Cancels the alarm for each saved id, clears the saved list, and then removes any shown
        // geofence notifications.
        ArrayList<Integer> alarmIdList = loadAlarmIds(context);

        for (Integer alarmId : alarmIdList) {
            cancelGeofenceAlarm(context, alarmId);
        }

        saveAlarmIds(context, null);
        GeofenceNotifications.cancelAllNotifications(context);
    }
}
