/*
 * Reads and writes the device calendar through the Calendar content provider. GetUserCalendars
 * lists the calendars the user can at least contribute to, giving the ids a chooser shows.
 * AddClassesToCalendar turns a scheduled ClassEntity into event values and inserts them into the
 * chosen calendar. It wraps the outcome in a Result rather than throwing when the permission is
 * missing.
 */
package com.weldaza.fma.feature.book.domain.interactor

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.weldaza.fma.core.functional.Result
import model.CalendarItem
import model.ClassEntity
import model.ClassTime
import java.util.TimeZone

/** The calendars on the device that events can be added to. */
class GetUserCalendars(private val context: Context) {
    operator fun invoke(): List<CalendarItem> {
        val calendars = mutableListOf<CalendarItem>()
        // Keeps calendars at contributor access or above; a null cursor leaves the list empty, and
        // use closes the cursor once it is read.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}",
            null,
            null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is _ID and column 1 the display name, by projection order; a null name
                // becomes an empty string.
                calendars += CalendarItem(cursor.getLong(0), cursor.getString(1).orEmpty())
            }
        }
        return calendars
    }
}

/** Adds a class (or enrollment) to a calendar of the device as an event at the class's place and time. */
class AddClassesToCalendar(private val context: Context) {
    operator fun invoke(calendarId: Long, classEntity: ClassEntity, isEnrollment: Boolean): Result<Unit> {
        // An unscheduled class fails here without touching the provider.
        val time = classEntity.time as? ClassTime.Scheduled ?: return Result.Failure(IllegalStateException("The class has no time yet"))
        // An enrollment's description is replaced by "Enrollment"; the place joins the name and,
        // when present, the address with ", ", so a null address leaves just the name.
        return addEvent(
            calendarId,
            classEntity.name,
            if (isEnrollment) "Enrollment" else classEntity.description,
            listOfNotNull(classEntity.location.name, classEntity.location.address).joinToString(", "),
            time.startTime.toInstant().toEpochMilli(),
            time.endTime.toInstant().toEpochMilli(),
        )
    }

    /** Adds the event [title] at [place] from [start] to [end] (epoch milliseconds). */
    fun addEvent(calendarId: Long, title: String?, description: String?, place: String?, start: Long, end: Long): Result<Unit> {
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.EVENT_LOCATION, place)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, end)
            // Inserts must name a time zone; the device default is used, while DTSTART and DTEND
            // stay epoch milliseconds.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        return try {
            // A null Uri from insert means no row was added, and it becomes a Failure.
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)
                ?.let { Result.Success(Unit) } ?: Result.Failure(IllegalStateException("The calendar took no event"))
        } catch (e: SecurityException) {
            // A missing calendar permission surfaces as SecurityException and is returned as a
            // Failure; other exceptions propagate.
            Result.Failure(e)
        }
    }
}
