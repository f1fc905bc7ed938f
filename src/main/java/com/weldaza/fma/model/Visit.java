/*
 * Makes a booked visit Parcelable by hand. A null date travels as the sentinel Long.MIN_VALUE, the
 * location travels serialized, and signedIn goes through writeValue so that null survives the
 * trip. Equality and hashing use only id and appointmentID.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A class or appointment that the client is booked into.
 */
public class Visit implements Parcelable {
    private long id;
    private long appointmentID;
    private String name;
    private Date startDateTime;
    private Date endDateTime;
    private Location location;
    private Boolean signedIn;
    private boolean visitTimeTBD;

    public Visit() {
    }

    /**
     * The reads must match writeToParcel's order field for field.
     */
    protected Visit(Parcel in) {
        id = in.readLong();
        appointmentID = in.readLong();
        name = in.readString();
        long start = in.readLong();
        // Long.MIN_VALUE is the value writeToParcel writes for a null date, so it turns back into
        // null here.
        startDateTime = start == Long.MIN_VALUE ? null : new Date(start);
        long end = in.readLong();
        endDateTime = end == Long.MIN_VALUE ? null : new Date(end);
        location = (Location) in.readSerializable();
        // writeValue tags the value with its type, so a null signedIn comes back as null rather
        // than false.
        signedIn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The flag travels as a single byte, where 1 means true and 0 means false.
        visitTimeTBD = in.readByte() != 0;
    }

    public static final Creator<Visit> CREATOR = new Creator<Visit>() {
        @Override
        public Visit createFromParcel(Parcel in) {
            return new Visit(in);
        }

        @Override
        public Visit[] newArray(int size) {
            return new Visit[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(appointmentID);
        dest.writeString(name);
        dest.writeLong(startDateTime == null ? Long.MIN_VALUE : startDateTime.getTime());
        dest.writeLong(endDateTime == null ? Long.MIN_VALUE : endDateTime.getTime());
        // The location is written in serialized form, and its transient starred flag comes back as
        // false.
        dest.writeSerializable(location);
        dest.writeValue(signedIn);
        dest.writeByte((byte) (visitTimeTBD ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAppointmentID() {
        return appointmentID;
    }

    public String getName() {
        return name;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public Location getLocation() {
        return location;
    }

    /** Whether the client is checked in; null when the platform did not say. */
    public Boolean getSignedIn() {
        return signedIn;
    }

    public boolean isVisitTimeTBD() {
        return visitTimeTBD;
    }

    /** The same visit, as it comes back from the platform or through a notification, is equal. */
    @Override
    public boolean equals(Object other) {
        // Name, times, location and sign-in status are ignored. Two visits with equal id and
        // appointmentID are equal even if their times differ.
        return other instanceof Visit && ((Visit) other).id == id && ((Visit) other).appointmentID == appointmentID;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. For example, id 5 and appointmentID 0
        // give 5 × 31 + 0 = 155.
        return Long.hashCode(id) * 31 + Long.hashCode(appointmentID);
    }
}
