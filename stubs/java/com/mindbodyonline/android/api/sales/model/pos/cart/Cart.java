// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the client's cart: its items, package and discounts, its totals, its state and why a payment failed.
package com.mindbodyonline.android.api.sales.model.pos.cart;

import com.mindbodyonline.android.api.sales.model.payments.PaymentProcessingFailure;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cart {
    private String id;
    private CartState state;
    private List<CartItem> items = new ArrayList<>();
    private CartPackage cartPackage;
    private List<CartDiscountItem> discounts = new ArrayList<>();
    private BigDecimal subtotal = BigDecimal.ZERO;
    private BigDecimal discountTotal = BigDecimal.ZERO;
    private BigDecimal taxTotal = BigDecimal.ZERO;
    private BigDecimal total = BigDecimal.ZERO;
    private Map<String, PaymentProcessingFailure> paymentProcessingFailures = new LinkedHashMap<>();

    public String getId() {
        return id;
    }

    public CartState getState() {
        return state;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public CartPackage getCartPackage() {
        return cartPackage;
    }

    public List<CartDiscountItem> getDiscounts() {
        return discounts;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getDiscountTotal() {
        return discountTotal;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Map<String, PaymentProcessingFailure> getPaymentProcessingFailures() {
        return paymentProcessingFailures;
    }
}
