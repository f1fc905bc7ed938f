// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the catalog feed the platform puts together for a search, and for how many seconds it holds.
package com.mindbodyonline.android.api.sales.model.pos.packages;

public class CatalogFeedReference {
    private String catalogFeedId;
    private int expiresIn;

    public String getCatalogFeedId() {
        return catalogFeedId;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
