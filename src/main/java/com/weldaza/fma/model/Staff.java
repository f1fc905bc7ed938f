/*
 * Holds a staff member's fields and builds a display name from the first and last names.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A staff member as the platform describes them.
 */
public class Staff implements Serializable {
    private long id;
    private String firstName;
    private String lastName;
    private String imageUrl;
    private String bio;

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** The staff member's full name. */
    public String getName() {
        // A null part becomes "", and the result is trimmed. For example, "Ana" and null give "Ana
        // " and then "Ana", while two nulls give "".
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBio() {
        return bio;
    }
}
