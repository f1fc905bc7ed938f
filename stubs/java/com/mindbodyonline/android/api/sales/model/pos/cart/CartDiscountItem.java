// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a discount code or voucher applied to a cart, and what it takes off.
package com.mindbodyonline.android.api.sales.model.pos.cart;

import java.math.BigDecimal;

public class CartDiscountItem {
    private String id;
    private String code;
    private String name;
    private BigDecimal amount = BigDecimal.ZERO;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
