// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a page of a catalog feed, which the platform may still be putting together (requestPending).
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CatalogFeedResponse {
    private String catalogFeedId;
    private int skip;
    private boolean requestPending;
    private List<CatalogItemOrPackageContainer> items = new ArrayList<>();
    private transient Calendar expirationDate;

    public String getCatalogFeedId() {
        return catalogFeedId;
    }

    public void setCatalogFeedId(String catalogFeedId) {
        this.catalogFeedId = catalogFeedId;
    }

    public int getSkip() {
        return skip;
    }

    public boolean requestPending() {
        return requestPending;
    }

    public List<CatalogItemOrPackageContainer> getItems() {
        return items;
    }

    public Calendar getExpirationDate() {
        return expirationDate;
    }

    /** The feed expires [expiresInSeconds] from now, less a [marginSeconds] of safety. */
    public void setExpirationTime(int expiresInSeconds, int marginSeconds) {
        Calendar expiration = Calendar.getInstance();
        expiration.add(Calendar.SECOND, expiresInSeconds - marginSeconds);
        expirationDate = expiration;
    }
}
