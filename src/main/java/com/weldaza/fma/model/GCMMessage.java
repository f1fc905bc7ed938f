package com.weldaza.fma.model;

import java.util.Date;

/**
 * A push message the studio sent: when, from which location and what it says.
 */
public class GCMMessage {
    private Date dateCreated;
    /**
     * Plain text; no Location object comes with the message.
     */
    private String location;
    private String text;

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getLocation() {
        return location;
    }

    public String getText() {
        return text;
    }
}
