// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): where a cart stands on its way from filling to paid.
package com.mindbodyonline.android.api.sales.model.pos.cart;

public enum CartState {
    Creating,
    Created,
    Locked,
    OrderCreated,
    PaymentAuthenticationRequired,
    PaymentAuthenticationFailed,
    PaymentFailed,
    Finalized,
    Abandoned
}
