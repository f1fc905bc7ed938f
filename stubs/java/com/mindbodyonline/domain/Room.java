// Stand-in for the maker's domain model (com.mindbodyonline.domain): the room a class is held in.
package com.mindbodyonline.domain;

import java.io.Serializable;

public class Room implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
