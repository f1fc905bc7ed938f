package com.weldaza.fma.util

import android.content.Context

/** Whether the client has seen the privacy policy sheet through: closing it once accepts it. */
object PrivacyPrefs {
    private const val PREFS = "privacy"
    private const val ACCEPTED = "privacy_policy_accepted"

    /**
     * False until onPrivacyPolicyDismissed has run once.
     */
    @JvmStatic
    fun isPrivacyPolicyAccepted(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false)

    @JvmStatic
    fun onPrivacyPolicyDismissed(context: Context) {
        // apply() writes to disk later, but reads through these preferences see true at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).apply()
    }
}
