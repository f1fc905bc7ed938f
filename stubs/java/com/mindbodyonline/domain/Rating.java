// Stand-in for the maker's domain model (com.mindbodyonline.domain): a client's rating of a visit, as the
// platform lists the studio's reviews.
package com.mindbodyonline.domain;

import java.util.Date;

public class Rating {
    private long id;
    private long visitId;
    private int rating;
    private String text;
    private User rater;
    private String visitName;
    private Staff staff;
    private Date visitDate;
    private String locationName;

    public long getId() {
        return id;
    }

    public long getVisitId() {
        return visitId;
    }

    public int getRating() {
        return rating;
    }

    public String getText() {
        return text;
    }

    public User getRater() {
        return rater;
    }

    public String getVisitName() {
        return visitName;
    }

    public Staff getStaff() {
        return staff;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public String getLocationName() {
        return locationName;
    }
}
