// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the package to put in the cart.
package com.mindbodyonline.android.api.sales.model.pos;

import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;

public class AddPackageToCartRequest {
    private CatalogPackage catalogPackage;

    public void setCatalogPackage(CatalogPackage catalogPackage) {
        this.catalogPackage = catalogPackage;
    }

    public CatalogPackage getCatalogPackage() {
        return catalogPackage;
    }
}
