/*
 * Registers the app's storage: one qualified shared preferences instance and the gym id store over
 * it, plus the location session and reminder stores.
 */
package com.weldaza.fma.core.di

import androidx.preference.PreferenceManager
import app.reminder.ReminderSource
import app.settings.CalendarReminderPreferences
import app.settings2.LocationSessionStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import storage.GymIdStorage

/** Where the app keeps the session and the client's choices. */
fun DataSourceModule() = module {
    single(sharedPreferences) { getPreferences(androidContext()) }
    // The gym id store writes into that same qualified preferences instance, under the key
    // "gym_id".
    single(gymIdStorage) { GymIdStorage(get(sharedPreferences), "gym_id") }
    factory { LocationSessionStore.getInstance(androidContext()) }
    // Reminder settings take PreferenceManager's default preferences, not the qualified instance
    // registered above.
    factory<ReminderSource> {
        CalendarReminderPreferences(androidContext(), PreferenceManager.getDefaultSharedPreferences(androidContext()))
    }
}
