package app.reminder

/**
 * Where the app finds how long before a visit the calendar events it adds remind the client.
 */
interface ReminderSource {
    /** Minutes before the visit; 0 for no reminder. */
    fun getCalendarReminder(): Int
}
