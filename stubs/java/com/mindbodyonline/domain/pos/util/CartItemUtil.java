// Stand-in for the maker's domain helpers (com.mindbodyonline.domain.pos.util): the rows of a catalog feed and whether a
// package sells below its retail price.
package com.mindbodyonline.domain.pos.util;

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;

import java.util.ArrayList;
import java.util.List;

public final class CartItemUtil {
    private CartItemUtil() {
    }

    /** The feed's rows, in a list of their own (none for no feed). */
    public static List<CatalogItemOrPackageContainer> getListFromCatalogFeedResponse(CatalogFeedResponse response) {
        return response == null || response.getItems() == null ? new ArrayList<>() : new ArrayList<>(response.getItems());
    }

    public static boolean isDeal(CatalogPackage catalogPackage) {
        CatalogPackage.Pricing pricing = catalogPackage.getPricing();
        return pricing.getDiscountPrice().compareTo(pricing.getRetailPrice()) < 0;
    }
}
