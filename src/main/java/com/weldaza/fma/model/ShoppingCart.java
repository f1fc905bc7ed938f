package com.weldaza.fma.model;

import java.math.BigDecimal;

/**
 * The cart a checkout of the platform's older API bought: its id and what it came to.
 */
public class ShoppingCart {
    private String id;
    /**
     * BigDecimal keeps the money total exact, with no binary rounding.
     */
    private BigDecimal grandTotal;

    @Override
    public String toString() {
        return "ShoppingCart [id=" + id + ", grandTotal=" + grandTotal + "]";
    }
}
