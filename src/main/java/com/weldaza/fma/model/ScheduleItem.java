package com.weldaza.fma.model;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * A booked or bookable appointment slot: its session type, staff member, location and time; a bookable one takes
 * appointments that start until [bookableEndDateTime].
 */
public class ScheduleItem extends SerializedParcelable {
    private SessionType sessionType;
    private Staff staff;
    private Location location;
    private Date startDateTime;
    private Date endDateTime;
    private Date bookableEndDateTime;

    public SessionType getSessionType() {
        return sessionType;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public Staff getStaff() {
        return staff;
    }

    public Location getLocation() {
        return location;
    }

    /** The last time an appointment in this slot may start at (its end, when the platform did not say). */
    public Date getBookableEndDateTime() {
        // Falls back to endDateTime, so a slot with no bookable end of its own takes starts right
        // up to its end.
        return bookableEndDateTime != null ? bookableEndDateTime : endDateTime;
    }

    public LocalDateTime getLocalStartDateTime() {
        // Converted in the device's zone, not the studio's; a null start gives null.
        return startDateTime == null ? null : LocalDateTime.ofInstant(startDateTime.toInstant(), ZoneId.systemDefault());
    }

    public LocalDateTime getLocalEndDateTime() {
        return endDateTime == null ? null : LocalDateTime.ofInstant(endDateTime.toInstant(), ZoneId.systemDefault());
    }

    /**
     * The slot is parcelled as its serialized form, so every field's type must be Serializable.
     */
    public static final Creator<ScheduleItem> CREATOR = creator(ScheduleItem.class);
}
