/*
 * Holds one possible start time and passes it through a Parcel in serialized form.
 */
package com.weldaza.fma.model;

import java.util.Date;

/**
 * A time an appointment may start at.
 */
public class Time extends SerializedParcelable {
    private Date dateTime;

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Reads back the serialized form that SerializedParcelable writes.
     */
    public static final Creator<Time> CREATOR = creator(Time.class);
}
