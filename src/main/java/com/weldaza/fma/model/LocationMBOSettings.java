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
    /**
     * Primitive booleans: a setting the answer leaves out reads false.
     */
    private boolean subsInRed;
    private boolean apptDirectConfirm;
    private boolean useRegionCurrency;

    /**
     * Kept as text, as the platform sends it.
     */
    public String getStudioLocale() {
        return studioLocale;
    }

    /** Prices show in the currency of the device's region rather than the studio locale's. */
    public boolean getUseRegionCurrency() {
        return useRegionCurrency;
    }

    /** The schedule shows substitute teachers in red. */
    public boolean getSubsInRed() {
        return subsInRed;
    }

    /** Appointments booked in the app stand at once; otherwise they are requests the studio confirms. */
    public boolean getApptDirectConfirm() {
        return apptDirectConfirm;
    }
}
