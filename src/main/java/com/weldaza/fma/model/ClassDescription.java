package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * What a class or enrollment is: its name, description and prerequisites.
 */
public class ClassDescription implements Serializable {
    private Integer id;
    private String name;
    private String description;
    /** What a client needs before signing up. */
    private String prereq;

    /**
     * Boxed, so an id the answer lacks stays null rather than 0.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrereq() {
        return prereq;
    }
}
