package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * The site's settings on the platform.
 */
public class LocationMBOSettings implements Serializable {
    private String studioLocale;

    public String getStudioLocale() {
        return studioLocale;
    }
}
