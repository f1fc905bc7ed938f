// Stand-in for the maker's domain model (com.mindbodyonline.domain): a studio location as the platform describes it.
package com.mindbodyonline.domain;

public class Location implements java.io.Serializable {
    private int id;
    private int siteId;
    private String name;
    private String timezoneId;

    public Location() {
    }

    public Location(int id, int siteId) {
        this.id = id;
        this.siteId = siteId;
    }

    public int getId() {
        return id;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    /** The name the studio shows for the location. */
    public String getStudioName() {
        return name;
    }

    public String getTimezoneId() {
        return timezoneId;
    }
}
