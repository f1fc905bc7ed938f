// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): why the client's cart is given up.
package com.mindbodyonline.android.api.sales.model.pos.cart;

public class CartAbandonReason {
    private String reason = "ConsumerAbandoned";

    public String getReason() {
        return reason;
    }
}
