// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the kind of service a catalog is asked for.
package com.mindbodyonline.android.api.sales.model.enums;

public enum CServiceCategoryType {
    Class,
    Enrollment,
    Appointment
}
