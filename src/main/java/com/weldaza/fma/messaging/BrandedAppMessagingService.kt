/*
 * Firebase messaging service that turns incoming push messages into a tappable system notification
 * and passes refreshed tokens on to a registration service. onMessageReceived takes the
 * notification body, or else the data "message" entry, and posts nothing when the text is empty.
 * showNotification wraps an intent to SplashActivity, carrying the text under EXTRA_MESSAGE, in a
 * back-stack PendingIntent. It posts on the "default" channel, and before Android 8 it adds a
 * sound taken from preferences.
 */
package com.weldaza.fma.messaging

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.preference.PreferenceManager
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.spineandextremetiescenter.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.logging.Logger

private const val EXTRA_MESSAGE = "com.weldaza.fma.messaging.EXTRA_MESSAGE"

class BrandedAppMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from: String? = remoteMessage.from
        Logger.log("Received Message from %1\$s", from)
        // A message without a data payload is treated as an empty map, so the lookup below still
        // works.
        val data = remoteMessage.data ?: emptyMap()
        Logger.log("Received Data Payload: %1\$s", data)

        val notification = remoteMessage.notification;
        var text = notification?.body
        // The data fallback is used only when the body is null; an empty body "" is not null, so
        // it skips the fallback and nothing is shown.
        if (text == null && data.containsKey("message")) {
            text = data["message"]
        }
        if (text?.isNotEmpty() == true)
            showNotification(this, text)
    }

    override fun onNewToken(newToken: String) {
        Logger.log("New token received")
        val intent = Intent(this, BrandedAppFcmRegistrationService::class.java)
            .putExtra("BrandedAppFcmRegistrationService.EXTRA_TOKEN", newToken)
        startService(intent)
    }

    private fun showNotification(context: Context, message: String) {
        Logger.log("Received Message %1\$s", message)

        val intent = Intent(context, SplashActivity::class.java).apply {
            // With CLEAR_TOP, a running SplashActivity has the activities above it closed instead
            // of a second copy being stacked.
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(EXTRA_MESSAGE, message)
        }

        val resultPendingIntent =
            TaskStackBuilder.create(context).run {
                addParentStack(SplashActivity::class.java)
                addNextIntent(intent)
                // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT swaps in the newest
                // extras, so with request code 0 every notification shares one PendingIntent, and
                // tapping an older one delivers the latest message.
                val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }

                getPendingIntent(0, pendingIntentFlags)
            }

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(context.getString(R.string.app_name))
            setContentText(message)
            setAutoCancel(true)
            setContentIntent(resultPendingIntent)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // if android version is less than 8 then we need to setup sound for notification
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                // The stored preference string is parsed as a URI; with no stored value the system
                // default notification sound is used.
                val soundUri: Uri =
                    preferences.getString(
                        context.getString(R.string.preference_key_notification_sound),
                        null
                    )
                        ?.let { alarmString ->
                            Uri.parse(alarmString)
                        }
                        ?: Settings.System.DEFAULT_NOTIFICATION_URI
                setSound(soundUri)
                setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            }
        }

        // The event carries no properties. The post that follows uses R.string.app_name as a fixed
        // id, so each new message replaces the previous notification. If no NotificationManager is
        // returned, the notification is skipped without error.
        AnalyticsTracker.getInstance().trackEventWithProperties("NotificationReceived", mapOf())

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.notify(R.string.app_name, notificationBuilder.build())
    }

    companion object {
        private const val CHANNEL_ID = "default"
    }
}
