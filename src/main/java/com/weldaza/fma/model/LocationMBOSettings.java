package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * The site's settings on the platform.
 */
public class LocationMBOSettings implements Serializable {
    private String locationCountryCode;

    /** The location's country (ISO code), whose phone numbers the app formats as local. */
    public String getLocationCountryCode() {
        return locationCountryCode;
    }

    private String studioLocale;
    private boolean subsInRed;

    public String getStudioLocale() {
        return studioLocale;
    }

    /** The schedule shows substitute teachers in red. */
    public boolean getSubsInRed() {
        return subsInRed;
    }
}
