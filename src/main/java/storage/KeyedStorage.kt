package storage

import android.content.SharedPreferences

/** A value kept in [preferences] under [key]: text ([StringStorage]) or a set of keyed values ([KeyedStorage]). */
class StringStorage(private val preferences: SharedPreferences, private val key: String) {
    /**
     * Setting null removes the key, so the next read gives null again.
     */
    var value: String?
        get() = preferences.getString(key, null)
        set(value) = preferences.edit().putString(key, value).apply()
}

class KeyedStorage(private val preferences: SharedPreferences, private val key: String) {
    /**
     * Each name is stored under "key.name": with key "prefs" and name "token", the entry is
     * "prefs.token".
     */
    operator fun get(name: String): String? = preferences.getString("$key.$name", null)

    operator fun set(name: String, value: String?) = preferences.edit().putString("$key.$name", value).apply()
}
