// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the appointment a catalog of pricing options is asked for.
package com.mindbodyonline.android.api.sales.model.pos.catalog;

public class AppointmentSearchDefinition {
    private String start;
    private String end;
    private Integer staffId;
    private Long locationId;
    private Integer sessionTypeId;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setSessionTypeId(Integer sessionTypeId) {
        this.sessionTypeId = sessionTypeId;
    }
}
