package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.reminder.ReminderSource
import com.weldaza.spineandextremetiescenter.R

/**
 * Reads the user's shared preferences related to the class reminder.
 */
class CalendarReminderPreferences(
    private val context: Context,
    private val preferences: SharedPreferences
) : ReminderSource {
    /**
     * Get the calendar reminder setting, or 0 if it is missing or not a number
     */
    override fun getCalendarReminder(): Int {
        // The preference is stored as a string. "15" gives 15, while a missing key gives "0" and
        // an unparsable value falls back to 0.
        return try {
            preferences.getString(context.getString(R.string.preference_key_calendar_reminder), "0")?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
    }
}
