package com.weldaza.fma.model;

/**
 * A kind of appointment the studio offers.
 */
public class SessionType {
    private String name;

    public String getName() {
        return name;
    }
}
