package com.weldaza.fma.model;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * A booked or bookable appointment slot: its session type and its time.
 */
public class ScheduleItem {
    private SessionType sessionType;
    private Staff staff;
    private Date startDateTime;
    private Date endDateTime;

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

    public LocalDateTime getLocalStartDateTime() {
        return startDateTime == null ? null : LocalDateTime.ofInstant(startDateTime.toInstant(), ZoneId.systemDefault());
    }

    public LocalDateTime getLocalEndDateTime() {
        return endDateTime == null ? null : LocalDateTime.ofInstant(endDateTime.toInstant(), ZoneId.systemDefault());
    }
}
