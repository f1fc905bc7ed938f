// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a package as it stands in a cart.
package com.mindbodyonline.android.api.sales.model.pos.packages;

public class CartPackage {
    private String id;
    private String packageId;
    private String name;

    public String getId() {
        return id;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }
}
