package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * The site's settings on the platform.
 */
public class LocationMBOSettings implements Serializable {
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
