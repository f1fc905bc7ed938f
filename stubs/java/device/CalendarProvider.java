// Stand-in for the device's calendar, the CalendarContract provider that Android under Robolectric lacks: one
// writable calendar (the client's own, so any access level the app asks for holds), which keeps the events it is
// given until they are deleted. The start command and the tests register it under CalendarContract.AUTHORITY.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

public final class CalendarProvider extends ContentProvider {
    private static final long CALENDAR_ID = 1;
    private static final String CALENDAR_NAME = "Personal";

    /** The events the calendar took, oldest first. */
    public final List<ContentValues> events = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The calendars: the one there is, with the columns asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().startsWith("/calendars")) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case CalendarContract.Calendars._ID: row[i] = CALENDAR_ID; break;
                case CalendarContract.Calendars.CALENDAR_DISPLAY_NAME: row[i] = CALENDAR_NAME; break;
                case CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL: row[i] = CalendarContract.Calendars.CAL_ACCESS_OWNER; break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    /** Keeps an event given for the calendar there is; anything else is not taken. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPath().startsWith("/events") || !Long.valueOf(CALENDAR_ID).equals(values.getAsLong(CalendarContract.Events.CALENDAR_ID))) {
            return null;
        }
        events.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, events.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Drops the events whose columns equal the arguments of a selection of the form "a = ? AND b = ?". */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!uri.getPath().startsWith("/events")) {
            return 0;
        }
        String[] columns = selection.split(" AND ");
        int before = events.size();
        events.removeIf(event -> {
            for (int i = 0; i < columns.length; i++) {
                if (!String.valueOf(event.get(columns[i].replace("= ?", "").trim())).equals(selectionArgs[i])) {
                    return false;
                }
            }
            return true;
        });
        return before - events.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
