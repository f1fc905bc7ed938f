package com.weldaza.fma.util

import android.content.Context
import androidx.preference.PreferenceManager
import app.logging.Logger
import app.settings2.LocationSessionStore
import com.android.volley.Request
import com.weldaza.spineandextremetiescenter.R
import requests.PlatformRequest

/**
 * Registers the device's push token with the platform, for the chosen studio.
 */
object PushRegistration {
    private const val PREFS = "push_registration"
    private const val KEY_TOKEN = "token"

    /** Registers the device when [force] says so or when notifications are on in the settings. */
    @JvmStatic
    fun registerDevice(context: Context?, force: Boolean) {
        // With no context nothing is sent.
        context ?: return
        // The setting defaults to true, so notifications count as on until the user turns them
        // off.
        val enabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.preference_key_notification), true)
        val token = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null)
        // force sends even when notifications are off in the settings. Without a token stored by
        // saveToken, nothing is sent, even when forced.
        if ((force || enabled) && token != null) {
            val body = mapOf("token" to token, "gymId" to LocationSessionStore.getInstance(context).gymId)
            // A failure is only logged; nothing here retries it.
            PlatformRequest<Map<*, *>>(
                Request.Method.POST, "push/registrations", Map::class.java, body,
                { Logger.debug("Device registered for push") },
                { Logger.error(it, "Push registration failed") }
            ).execute()
        }
    }

    /** Tells the platform to send this device no more push messages. */
    @JvmStatic
    fun unregister(context: Context?) {
        // With no context or no stored token there is nothing to unregister. The token stays
        // stored, so a later registerDevice sends it again.
        val token = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(KEY_TOKEN, null) ?: return
        PlatformRequest<Map<*, *>>(
            Request.Method.DELETE, "push/registrations/$token", Map::class.java, null,
            { Logger.debug("Device unregistered from push") },
            { Logger.error(it, "Push unregistration failed") }
        ).execute()
    }

    /** Keeps the device's push token for [registerDevice]. */
    @JvmStatic
    fun saveToken(context: Context, token: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply()
    }

    /**
     * Sends only while notifications are on in the settings.
     */
    @JvmStatic
    fun registerIfEnabled(context: Context) = registerDevice(context, false)
}
