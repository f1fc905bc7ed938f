package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A kind of appointment the studio offers, under one of its programs.
 */
public class SessionType implements Serializable {
    /**
     * Serializable because ScheduleItem carries it inside its serialized parcel form.
     */
    private Integer id;
    private String name;
    private String description;
    private String programName;
    /**
     * Boxed, so an unset length stays null rather than zero.
     */
    private Integer defaultTimeLength;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** How long the session lasts, in minutes, or null when the studio has not set it. */
    public Integer getDefaultTimeLength() {
        return defaultTimeLength;
    }

    public String getDescription() {
        return description;
    }

    public String getProgramName() {
        return programName;
    }
}
