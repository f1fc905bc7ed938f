package storage

import android.content.SharedPreferences

/**
 * Keeps the id of the studio location that the client chose; -1 when none is chosen.
 */
class GymIdStorage(private val preferences: SharedPreferences, private val key: String) {
    /**
     * Returns -1 when nothing was stored, so callers must check before using the id.
     */
    fun getGymId(): Long = preferences.getLong(key, -1)

    fun setGymId(id: Long) {
        // apply() writes to disk later, but a read made right after already sees the new id.
        preferences.edit().putLong(key, id).apply()
    }
}
