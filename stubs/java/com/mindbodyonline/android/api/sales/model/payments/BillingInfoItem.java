// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a field of the billing details a card payment takes.
package com.mindbodyonline.android.api.sales.model.payments;

public class BillingInfoItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
