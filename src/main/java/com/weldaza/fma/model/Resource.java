package com.weldaza.fma.model;

/**
 * A room or piece of equipment an appointment takes.
 */
public class Resource {
    /**
     * An Integer, so the id stays null until one is set.
     */
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }
}
