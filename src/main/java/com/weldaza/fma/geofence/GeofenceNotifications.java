/*
 * Builds, posts and cancels system notifications for geofence visits and review events. For
 * visits, showVisitNotification is the entry point: new and failed check-in types post a
 * notification whose body opens the app and whose action button broadcasts to
 * QuickCheckinReceiver, while the other types cancel it. Visit notifications use an id derived
 * from the visit's hash, so posting again replaces the earlier notification and
 * cancelVisitNotification removes it. showReviewNotification posts only when the event belongs to
 * the signed-in user at the current master location, and it deep links to the review. Both paths
 * use the sound stored in default preferences, or the system default sound.
 */
package com.weldaza.fma.geofence;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.weldaza.fma.Application;
import com.weldaza.fma.feature.splash.SplashActivity;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.DateFormats;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.data.services.MBAuthWrapper;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import app.settings2.LocationSessionStore;

import app.logging.Logger;

import links.BookingLinks;

@Instrumented
public class GeofenceNotifications {

    /**
     * Koin resolves this lazily, so the lookup happens on the first getValue call rather than when
     * the class loads.
     */
    private static final Lazy<MBAuthWrapper> authWrapper = KoinJavaComponent.inject(MBAuthWrapper.class);

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public static void cancelVisitNotification(Context context, Visit visit) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.cancel(getVisitNotificationId(visit));
        }
    }

    private static MBAuthWrapper getAuthWrapper() {
        return authWrapper.getValue();
    }

    private static int getVisitNotificationId(Visit v) {
        // The same id is used for notify, cancel and both PendingIntent request codes, so a
        // visit's notification can be replaced or removed by id; visits with equal hashCode share
        // that id.
        return v.hashCode() + 12;
    }

    private static void showCheckinNotification(Context context, Visit visit, VisitNotificationType overridenType) {
        try {
            DateFormat df = DateFormats.getDateTimeFormat();
            // The visit name is passed through Html.fromHtml so that any markup becomes plain text
            // before it is joined with the formatted start time.
            String text = context.getString(R.string.geofence_notification_detail_class, Html.fromHtml(visit.getName()).toString(), df.format(visit.getStartDateTime()));

            // Use the default preference
            SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(context);
            String alarm = prefManager.getString(context.getString(R.string.preference_key_notification_sound), null);
            // An empty or missing preference falls back to the system default notification sound;
            // otherwise the stored string is parsed as a URI.
            Uri defaultUri = android.text.TextUtils.isEmpty(alarm) ? android.provider.Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(alarm);

            // Set up the Quick Checkin
            Intent notificationIntent = new Intent(context, QuickCheckinReceiver.class);
            notificationIntent.setAction("com.example.clinicapp.ACTION_QUICK_CHECKIN");
            notificationIntent.putExtra("com.example.clinicapp.EXTRA_VISIT", (Parcelable) visit);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // FLAG_UPDATE_CURRENT with the per-visit request code means a repeat for the same
            // visit refreshes the extras of the existing broadcast PendingIntent instead of adding
            // another; FLAG_IMMUTABLE is added only from API 23, where it exists.
            PendingIntent checkintIntent = PendingIntent.getBroadcast(context, getVisitNotificationId(visit), notificationIntent, flags);

            VisitNotificationType type = overridenType;

            // Only the two check-in types get an action button. Any other type leaves actionTitle
            // null, so no action is added below, and showVisitNotification routes only those two
            // types here.
            String actionTitle = null;
            if (type == VisitNotificationType.CHECKIN_FAILED) {
                actionTitle = context.getString(R.string.geofence_notification_quick_checkin_retry);
            } else if (type == VisitNotificationType.NEW_CHECKIN) {
                actionTitle = context.getString(R.string.geofence_notification_quick_checkin);
            }

            int activityFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            // Pressing the notification body opens the app with the visit
            Intent checkin = new Intent(context, SplashActivity.class)
                    .setFlags(activityFlags)
                    .putExtra("AlarmReceiver.EXTRA_VISIT_CHECK_IN", (Parcelable) visit);
            // The back stack is built from SplashActivity's declared parent activities, followed
            // by the splash intent that carries the visit.
            PendingIntent checkinIntent = TaskStackBuilder.create(context)
                    .addParentStack(SplashActivity.class)
                    .addNextIntent(checkin)
                    .getPendingIntent(getVisitNotificationId(visit), activityFlags);

            // BigTextStyle shows the full message when the notification is expanded, and the
            // content text is the collapsed line.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(defaultUri)
                    .setAutoCancel(true)
                    .setContentIntent(checkinIntent);

            if (actionTitle != null) {
                builder.addAction(0, actionTitle, checkintIntent);
            }

            // The analytics event is recorded before posting; a missing session or client id is
            // reported under a fixed anonymous label.
            Map<String, String> props = new HashMap<>();
            LocationSessionStore session = LocationSessionStore.getInstance(context);
            props.put("ClientID", session != null && session.getClientId() != null ? session.getClientId() : "Annonymous");
            props.put("ActionType", type.name());
            AnalyticsTracker.getInstance().trackEventWithProperties("GeofenceNotificationReceived", props);
            final NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyManager != null) {
                notifyManager.notify(getVisitNotificationId(visit), builder.build());
            }
        } catch (Exception ex) {
            // Any failure while building or posting is logged and swallowed, so callers such as
            // broadcast receivers never see an exception.
            Logger.error(ex, "Geofence Alarm Notification failed");
        }
    }

    public static void showReviewNotification(Context context, ReviewEvent event) {
        // Only notify for the signed-in user at the current location
        if (getAuthWrapper().getUserId() != event.getUserId() ||
                Application.getApplication().getCredentialsManager().getMasterLocationId()
                        != event.getMasterLocationId()) {
            return;
        }
        // Each review event takes its notification id and request code from its hashCode, and
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same code.
        try {
            String classText = context.getString(R.string.class_text);
            String text =
                    context.getString(R.string.review_notification_text,
                            event.getType() == ReviewEvent.ReviewEventType.APPOINTMENT ?
                                    context.getString(R.string.appointment_text) : classText, event.getLocationName());

            // Use the default preference
            SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(context);
            String alarm = prefManager.getString(context.getString(R.string.preference_key_notification_sound), null);
            Uri defaultUri = android.text.TextUtils.isEmpty(alarm) ? android.provider.Settings.System.DEFAULT_NOTIFICATION_URI : Uri.parse(alarm);

            // For the review event the body deep links straight to the review
            BookingLinks bookingLinks = KoinJavaComponent.get(BookingLinks.class);
            // ACTION_VIEW on the review URI lets whatever handles that link open it, and the task
            // stack holds only this one intent.
            Intent review = new Intent(Intent.ACTION_VIEW, bookingLinks.getReviewUri(event.getEventId()));
            PendingIntent reviewIntent = TaskStackBuilder.create(context)
                    .addNextIntent(review)
                    .getPendingIntent(event.hashCode(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSound(defaultUri)
                    .setAutoCancel(true)
                    .setContentIntent(reviewIntent);
            final NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyManager != null) {
                notifyManager.notify(event.hashCode(), builder.build());
            }
        } catch (Exception ex) {
            Logger.error(ex, "Review Alarm Notification failed");
        }
    }

    public static void showVisitNotification(Context context, Visit visit, VisitNotificationType type) {
        // Successful check-ins, review visits and any other type clear the visit notification
        // instead of posting one.
        switch (type) {
            case CHECKIN_FAILED:
            case NEW_CHECKIN:
                showCheckinNotification(context, visit, type);
                break;
            case CHECKIN_SUCCEED:
            case VISIT_REVIEW:
            default:
                cancelVisitNotification(context, visit);
                break;
        }
    }

    /**
     * Only NEW_CHECKIN and CHECKIN_FAILED produce a notification; the other two only cancel it.
     */
    public enum VisitNotificationType {NEW_CHECKIN, CHECKIN_SUCCEED, CHECKIN_FAILED, VISIT_REVIEW}

}
