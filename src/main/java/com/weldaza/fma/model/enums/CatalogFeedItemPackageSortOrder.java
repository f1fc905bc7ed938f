/*
 * Each constant wraps a comparator over catalog rows, where each row holds either an item or a
 * package. The helpers read the item's field when an item is present and the package's field
 * otherwise. getComparator(then) adds a tie-breaker for rows the chosen order holds equal.
 */
package com.weldaza.fma.model.enums;

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * The orders the studio may list its pricing options and packages in.
 */
public enum CatalogFeedItemPackageSortOrder {
    /**
     * Compares prices with BigDecimal.compareTo, so 10.0 and 10.00 tie, and every row needs a
     * non-null price.
     */
    PRICE_ASC(Comparator.comparing(CatalogFeedItemPackageSortOrder::price)),
    PRICE_DESC(Comparator.comparing(CatalogFeedItemPackageSortOrder::price).reversed()),
    NAME_ASC(Comparator.comparing(CatalogFeedItemPackageSortOrder::name, String.CASE_INSENSITIVE_ORDER)),
    /**
     * False orders before true, so negating isDeal puts deal rows first. All deals tie with each
     * other, as do all non-deals, which is why a tie-breaker is useful here.
     */
    DEALS_FIRST(Comparator.comparing(row -> !isDeal(row)));

    private final Comparator<CatalogItemOrPackageContainer> comparator;

    CatalogFeedItemPackageSortOrder(Comparator<CatalogItemOrPackageContainer> comparator) {
        this.comparator = comparator;
    }

    public Comparator<CatalogItemOrPackageContainer> getComparator() {
        return comparator;
    }

    /** This order, and [then] among rows this order holds equal. */
    public Comparator<CatalogItemOrPackageContainer> getComparator(Comparator<CatalogItemOrPackageContainer> then) {
        // The tie-breaker applies only when this order returns 0. For example, DEALS_FIRST
        // followed by NAME_ASC lists the deals by name and then the other rows by name.
        return comparator.thenComparing(then);
    }

    private static BigDecimal price(CatalogItemOrPackageContainer row) {
        if (row.getItem() != null) {
            return row.getItem().getSalePrice();
        }
        // A row without an item is taken to hold a package.
        CatalogPackage catalogPackage = row.getPackage();
        // A contract package is priced at its autopay price, and any other package at its discount
        // price.
        return catalogPackage.isContract() ? catalogPackage.getPricing().getAutopayPrice()
                : catalogPackage.getPricing().getDiscountPrice();
    }

    private static String name(CatalogItemOrPackageContainer row) {
        return row.getItem() != null ? row.getItem().getName() : row.getPackage().getName();
    }

    private static boolean isDeal(CatalogItemOrPackageContainer row) {
        return row.getItem() != null ? row.getItem().isDeal() : CartItemUtil.isDeal(row.getPackage());
    }
}
