package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * One of the studio's promotions: its picture, its caption and where a tap on it leads.
 */
public class Promo implements Serializable {
    private String title;
    private String url;
    /**
     * Where a tap leads, unlike url, which is the picture.
     */
    private String link;
    /**
     * May be null when the promo has no name for its taps.
     */
    private String flurryIdentifier;

    public String getTitle() {
        return title;
    }

    /** The picture's URL. */
    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    /** The name the promo's taps are counted under. */
    public String getFlurryIdentifier() {
        return flurryIdentifier;
    }
}
