package com.weldaza.fma.core.feature.auth.data.cache.service

import android.content.SharedPreferences
import app.booking.BookingFragmentHelper
import authtoken.Token
import authtoken.TokenStorage
import serializer.TokenSerializer

/** Keeps the signed-in user's token; dropping it signs them out. */
interface PasswordTokenStorage : TokenStorage

/**
 * Keeps a token in [preferences] under [storageKey]. When it is dropped, [userLogoutReportingService] loads the
 * client afresh, as signed out.
 */
class AuthStorage(
    private val preferences: SharedPreferences,
    private val serializer: TokenSerializer,
    private val storageKey: String,
    private val userLogoutReportingService: BookingFragmentHelper,
) : PasswordTokenStorage {
    /**
     * Read from preferences on every access; with no saved value the serializer gets null.
     */
    override val token: Token? get() = serializer.deserialize(preferences.getString(storageKey, null))

    override suspend fun saveToken(token: Token) {
        // apply() changes the in-memory value at once and writes to disk later.
        preferences.edit().putString(storageKey, serializer.serialize(token)).apply()
    }

    override fun clear() {
        preferences.edit().remove(storageKey).apply()
        // Runs after the removal, so the reload no longer finds the token.
        userLogoutReportingService.reloadClient(true)
    }
}
