// Stand-in for the maker's domain model (com.mindbodyonline.domain): the client's booked appointment as the platform
// gives it: the visit, its appointment, its session type, staff member, location and time.
package com.mindbodyonline.domain;

import java.io.Serializable;
import java.util.Date;

public class AppointmentTypeVisit implements Serializable {
    private long id;
    private long appointmentID;
    private String name;
    private Date startDateTime;
    private Date endDateTime;
    private SessionType sessionType;
    private Staff staff;
    private Location location;

    /** The kind of appointment. */
    public static class SessionType implements Serializable {
        private int id;
        private String name;
        private Integer defaultTimeLength;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }
}
