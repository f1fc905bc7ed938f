package com.weldaza.fma.model;

/**
 * A kind of appointment the studio offers.
 */
public class SessionType implements java.io.Serializable {
    private Long id;
    private String name;
    private Integer defaultTimeLength;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** How long the session lasts, in minutes, or null when the studio has not set it. */
    public Integer getDefaultTimeLength() {
        return defaultTimeLength;
    }
}
