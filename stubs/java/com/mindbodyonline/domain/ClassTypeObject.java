// Stand-in for the maker's domain model (com.mindbodyonline.domain): a class on the schedule as the platform describes it,
// with where the signed-in client stands in it.
package com.mindbodyonline.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldaza.fma.core.data.remote.model.Status;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

public class ClassTypeObject implements Serializable, Parcelable {
    private int id;
    private Integer classTypeId;
    private String name;
    private Date startDate;
    private Date endDate;
    private boolean classTimeTBD;
    private int capacity;
    private int numberRegistered;
    private long waitlistID;
    private int waitlistPosition;
    private boolean waitlistable;
    private boolean cancelled;
    private boolean substitute;
    private boolean mindbodyLiveStream;
    private Staff staff;
    private Room room;
    private Location location;
    private Visit[] visits;
    private Status status;

    public ClassTypeObject() {
    }

    /** The class [id] of the type [classTypeId], from [startDate] to [endDate], at the location [locationId] of [siteId]. */
    public ClassTypeObject(int id, Integer classTypeId, String name, Date startDate, Date endDate, int siteId, int locationId) {
        this.id = id;
        this.classTypeId = classTypeId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = new Location(locationId, siteId);
    }

    public static final Creator<ClassTypeObject> CREATOR = new Creator<ClassTypeObject>() {
        @Override
        public ClassTypeObject createFromParcel(Parcel in) {
            return (ClassTypeObject) in.readSerializable();
        }

        @Override
        public ClassTypeObject[] newArray(int size) {
            return new ClassTypeObject[size];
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getClassTypeId() {
        return classTypeId;
    }

    public String getName() {
        return name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public ZonedDateTime getStartDateTime() {
        return zoned(startDate);
    }

    public ZonedDateTime getEndDateTime() {
        return zoned(endDate);
    }

    private static ZonedDateTime zoned(Date date) {
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault());
    }

    public boolean isClassTimeTBD() {
        return classTimeTBD;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getNumberRegistered() {
        return numberRegistered;
    }

    public void setNumberRegistered(int numberRegistered) {
        this.numberRegistered = numberRegistered;
    }

    public long getWaitlistID() {
        return waitlistID;
    }

    public int getWaitlistPosition() {
        return waitlistPosition;
    }

    public boolean isWaitlistable() {
        return waitlistable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean getSubstitute() {
        return substitute;
    }

    public boolean isMindbodyLiveStream() {
        return mindbodyLiveStream;
    }

    public Staff getStaff() {
        return staff;
    }

    public Room getRoom() {
        return room;
    }

    public Location getLocation() {
        return location;
    }

    public Visit[] getVisits() {
        return visits;
    }

    public void setVisits(Visit[] visits) {
        this.visits = visits;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isBooked() {
        return status != null && status.getCode() == Status.BOOKED;
    }

    public boolean onTheWaitlist() {
        return waitlistID > 0;
    }

    public boolean isFull() {
        return capacity > 0 && numberRegistered >= capacity;
    }

    public boolean hasClassEnded() {
        return endDate != null && endDate.before(new Date());
    }

    /** The class still takes place: it is neither cancelled nor over. */
    public boolean isAvailable() {
        return !cancelled && !hasClassEnded();
    }
}
