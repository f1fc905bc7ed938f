// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a pricing option, class or package in a cart, at its price.
package com.mindbodyonline.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartItem {
    private String id;
    private String name;
    private BigDecimal price = BigDecimal.ZERO;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
