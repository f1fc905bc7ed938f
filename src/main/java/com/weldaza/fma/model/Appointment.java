package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * An appointment as the client books it: the session type, with whom, where, and its hours in the studio's local time.
 */
public class Appointment implements Serializable, Parcelable {
    private SessionType sessionType;
    private Staff staff;
    private Location location;
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;

    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return (Appointment) in.readSerializable();
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public Staff getStaff() {
        return staff;
    }

    public Location getLocation() {
        return location;
    }

    public LocalDateTime getLocalStartDateTime() {
        return startDateTime;
    }

    public LocalDateTime getLocalEndDateTime() {
        return endDateTime;
    }
}
