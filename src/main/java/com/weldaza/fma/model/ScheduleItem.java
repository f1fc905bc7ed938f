package com.weldaza.fma.model;

import java.util.Date;

/**
 * A booked or bookable appointment slot: its session type and its time.
 */
public class ScheduleItem {
    private SessionType sessionType;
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
}
