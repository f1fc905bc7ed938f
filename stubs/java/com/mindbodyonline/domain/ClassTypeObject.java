// Stand-in for the maker's domain model (com.mindbodyonline.domain): a class on the schedule as the platform describes it.
package com.mindbodyonline.domain;

import java.util.Date;

public class ClassTypeObject {
    private String name;
    private Date startDate;
    private Date endDate;
    private boolean classTimeTBD;

    public String getName() {
        return name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isClassTimeTBD() {
        return classTimeTBD;
    }
}
