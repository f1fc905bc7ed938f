package com.weldaza.fma.model;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A scheduled run of a class or enrollment: what it is, who teaches it, the days it starts and ends, its hours and
 * the days of the week it takes place.
 */
public class ClassSchedule extends SerializedParcelable {
    private Integer id;
    private ClassDescription classDescription;
    private Staff staff;
    private Location location;
    private Date startDate;
    private Date endDate;
    private Date startTime;
    private Date endTime;
    /**
     * Primitive, so a missing value reads false.
     */
    private boolean tbd;
    /** The days of the week, as DayOfWeek names (MONDAY...). */
    private List<String> days;
    /** Whether clients can still sign up online. */
    private boolean available = true;
    /** What became of a sign-up ("Added", "Failed", ...), with the platform's messages and the clients it was for. */
    private String action;
    private List<String> messages;
    /**
     * The clients the sign-up was for; read through getClients, which never gives null.
     */
    private List<Client> clients;

    public Integer getId() {
        return id;
    }

    /** Where the class or enrollment takes place. */
    public Location getLocation() {
        return location;
    }

    public ClassDescription getClassDescription() {
        return classDescription;
    }

    public Staff getStaff() {
        return staff;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean hasFailedAction() {
        return "Failed".equalsIgnoreCase(action);
    }

    public List<String> getMessages() {
        // Never null; an empty list made here isn't stored, so adding to it is lost.
        return messages != null ? messages : new ArrayList<>();
    }

    public List<Client> getClients() {
        return clients != null ? clients : new ArrayList<>();
    }

    public boolean isTbd() {
        return tbd;
    }

    /**
     * The device's time zone is used, so the day and hours shown follow the device.
     */
    private static ZonedDateTime zoned(Date date) {
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault());
    }

    /**
     * Only the date part of startDate, in the device's zone; a null startDate gives null.
     */
    public LocalDate getLocalStartDate() {
        return startDate == null ? null : zoned(startDate).toLocalDate();
    }

    public LocalDate getLocalEndDate() {
        return endDate == null ? null : zoned(endDate).toLocalDate();
    }

    /**
     * Built from startTime alone; its date is whatever startTime carries, not startDate.
     */
    public ZonedDateTime getStartDateTime() {
        return zoned(startTime);
    }

    public LocalTime getLocalStartTime() {
        return startTime == null ? null : zoned(startTime).toLocalTime();
    }

    public LocalTime getLocalEndTime() {
        return endTime == null ? null : zoned(endTime).toLocalTime();
    }

    /** The days of the week the classes take place, by their short names ("Mon"), in the week's order. */
    public Map<String, Boolean> getDaysOfWeekString() {
        return daysOfWeek(TextStyle.SHORT);
    }

    /** The days of the week the classes take place, by their full names ("Monday"), for talkback. */
    public Map<String, Boolean> getFullDaysOfWeekString() {
        return daysOfWeek(TextStyle.FULL);
    }

    private Map<String, Boolean> daysOfWeek(TextStyle style) {
        // A LinkedHashMap keeps DayOfWeek's Monday-to-Sunday order whatever order days comes in.
        Map<String, Boolean> daysOfWeek = new LinkedHashMap<>();
        for (DayOfWeek day : DayOfWeek.values()) {
            // The match is exact and case-sensitive, so "monday" is ignored. A null days list
            // gives an empty map. Only the days listed are added, each as true:
            // ["FRIDAY","MONDAY"] gives {Mon=true, Fri=true} in English.
            if (days != null && days.contains(day.name())) {
                // Names follow the device locale, so keys differ between languages.
                daysOfWeek.put(day.getDisplayName(style, Locale.getDefault()), true);
            }
        }
        return daysOfWeek;
    }

    public static final Creator<ClassSchedule> CREATOR = creator(ClassSchedule.class);
}
