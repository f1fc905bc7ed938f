// Stand-in for the maker's API model (com.mindbodyonline.android.util.api.model): what kind of service a visit or
// pricing option is for.
package com.mindbodyonline.android.util.api.model;

public enum ProgramType {
    CLASS,
    ENROLLMENT,
    APPOINTMENT,
    OTHER
}
