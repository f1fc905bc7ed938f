package com.weldaza.fma.model;

/**
 * What a class or enrollment is: its name.
 */
public class ClassDescription {
    private String name;

    public String getName() {
        return name;
    }
}
