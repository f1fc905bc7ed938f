package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * What a class or enrollment is: its name.
 */
public class ClassDescription implements Serializable {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
