package com.weldaza.fma.model;

/**
 * The weekly schedule of a class type.
 */
public class GetClassScheduleResponse extends BaseMindBodyResponse {
    private ClassSchedule classSchedule;

    public ClassSchedule getClassSchedule() {
        // Null when the answer carries no schedule.
        return classSchedule;
    }
}
