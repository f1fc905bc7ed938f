// Stand-in for the maker's domain model (com.mindbodyonline.domain): the client's visit to a class.
package com.mindbodyonline.domain;

import java.io.Serializable;

public class Visit implements Serializable {
    private long id;
    private String className;
    private String startTimeString;
    private String endTimeString;
    private boolean signedIn;

    public void setId(long id) {
        this.id = id;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
