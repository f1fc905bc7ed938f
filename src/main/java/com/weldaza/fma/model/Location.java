package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A location of the studio's site on the platform: where it is and how to reach it.
 */
public class Location implements Serializable {
    private Long id;
    private String siteId;
    private String name;
    private String address;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String phone;
    /**
     * Primitive doubles, so a missing coordinate reads 0.0, not null.
     */
    private double latitude;
    private double longitude;
    /**
     * Transient, so Java serialization leaves it out and a copy read back is unstarred.
     */
    private transient boolean starred;

    public Long getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** The address's second line (suite, floor), if any. */
    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    /** The state or province, by which the full location picker groups the locations of a country. */
    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address under the name in pickers: street and city. */
    public String getSubtitle() {
        // "12 Main St" and "Springfield" give "12 Main St, Springfield". One missing gives the
        // other alone, and both missing gives null.
        return address == null ? city : city == null ? address : address + ", " + city;
    }

    /** Whether the client starred this location, to find it first. */
    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }
}
