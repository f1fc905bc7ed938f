package com.weldaza.fma.model;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dates.DateFormatter;

/**
 * An appointment as the platform books it: its session type, staff member, location and time, with what happened to
 * it ("action": Added, Updated, Failed, None) and the platform's messages about it.
 */
public class Appointment extends SerializedParcelable {
    private Integer appointmentID;
    private SessionType sessionType;
    private Staff staff;
    private Location location;
    private Date startDateTime;
    private Date endDateTime;
    private String notes;
    private String status;
    /**
     * Compared without regard to case; a null action makes both checks false.
     */
    private String action;
    private List<String> messages;

    public Integer getAppointmentID() {
        return appointmentID;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public Location getLocation() {
        return location;
    }

    public Staff getStaff() {
        return staff;
    }

    /** Its hours in the studio's local time (what the buy screen's catalog search asks with). */
    public LocalDateTime getLocalStartDateTime() {
        return local(startDateTime);
    }

    public LocalDateTime getLocalEndDateTime() {
        return local(endDateTime);
    }

    /**
     * Converts with the device's time zone, not a zone taken from the location. A null date gives
     * null.
     */
    private static LocalDateTime local(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public List<String> getMessages() {
        // Never null, but an empty list made here isn't kept, so adding to it doesn't change the
        // appointment.
        return messages != null ? messages : new ArrayList<>();
    }

    public boolean isActionFailed() {
        return "Failed".equalsIgnoreCase(action);
    }

    public boolean isActionNone() {
        return "None".equalsIgnoreCase(action);
    }

    /** An appointment the app puts together (to pay for it before booking): it ends its session type's length on. */
    public static class Builder {
        /**
         * build() returns this same object, so setters called after build still change it.
         */
        private final Appointment appointment = new Appointment();

        public Builder setSessionType(SessionType sessionType) {
            appointment.sessionType = sessionType;
            return this;
        }

        public Builder setStaff(Staff staff) {
            appointment.staff = staff;
            return this;
        }

        public Builder setStartDateTimeString(String startDateTime) {
            try {
                appointment.startDateTime = DateFormatter.INSTANCE.parseDateTime(startDateTime);
            } catch (ParseException e) {
                // An unreadable time leaves the start null, and build() then sets no end.
                appointment.startDateTime = null;
            }
            return this;
        }

        public Builder setNotes(String notes) {
            appointment.notes = notes;
            return this;
        }

        public Builder setLocation(Location location) {
            appointment.location = location;
            return this;
        }

        public Appointment build() {
            // The length is in minutes. For example, 60 gives start plus 3,600,000 ms. The long
            // factor keeps the product out of int overflow.
            Integer length = appointment.sessionType != null ? appointment.sessionType.getDefaultTimeLength() : null;
            // Without a start or a length, the end is left as it was (null in a new builder).
            if (appointment.startDateTime != null && length != null) {
                appointment.endDateTime = new Date(appointment.startDateTime.getTime() + length * 60000L);
            }
            return appointment;
        }
    }

    public static final Creator<Appointment> CREATOR = creator(Appointment.class);
}
