package com.weldaza.fma.model;

import java.util.Date;

/**
 * A scheduled run of a class or enrollment: what it is, the day it starts and its hours.
 */
public class ClassSchedule {
    private ClassDescription classDescription;
    private Date startDate;
    private Date startTime;
    private Date endTime;

    public ClassDescription getClassDescription() {
        return classDescription;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
