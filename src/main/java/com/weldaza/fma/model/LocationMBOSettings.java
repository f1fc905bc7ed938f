package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * The site's settings on the platform.
 */
public class LocationMBOSettings implements Serializable {
    private String studioLocale;
    private boolean subsInRed;
    private boolean apptDirectConfirm;
    private boolean useRegionCurrency;

    public String getStudioLocale() {
        return studioLocale;
    }

    /** The schedule shows substitute teachers in red. */
    public boolean getSubsInRed() {
        return subsInRed;
    }

    /** Appointments booked in the app stand at once; otherwise they are requests the studio confirms. */
    public boolean getApptDirectConfirm() {
        return apptDirectConfirm;
    }

    /** Prices show in the currency of the studio's region rather than of its locale. */
    public boolean getUseRegionCurrency() {
        return useRegionCurrency;
    }
}
