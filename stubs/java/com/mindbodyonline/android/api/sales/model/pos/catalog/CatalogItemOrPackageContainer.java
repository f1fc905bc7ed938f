// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): one row of a catalog: a pricing option or a package.
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import com.google.gson.annotations.SerializedName;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;

import java.io.Serializable;

public class CatalogItemOrPackageContainer implements Serializable {
    private CatalogItem item;
    @SerializedName("package")
    private CatalogPackage catalogPackage;

    public CatalogItem getItem() {
        return item;
    }

    public CatalogPackage getPackage() {
        return catalogPackage;
    }
}
