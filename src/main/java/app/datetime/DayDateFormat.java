package app.datetime;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Labels of the days and times of the studio's schedule.
 */
public final class DayDateFormat {
    private DayDateFormat() {
    }

    /** The short name of the zone of [dateTime] when it is not the device's zone (then the time needs it), else null. */
    public static String getTimeZoneLabel(ZonedDateTime dateTime) {
        // Both zones are normalized, so a fixed-offset zone that equals the device's offset counts
        // as the device's zone and gets no label.
        if (dateTime == null || dateTime.getZone().normalized().equals(ZoneId.systemDefault().normalized())) {
            return null;
        }
        return dateTime.format(DateTimeFormatter.ofPattern("z"));
    }
}
