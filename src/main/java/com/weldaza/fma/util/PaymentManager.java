package com.weldaza.fma.util;

import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The payments the client means to make for the cart: how much goes on which payment method.
 */
public class PaymentManager {
    /**
     * A LinkedHashMap keeps the methods in the order they were added.
     */
    private final Map<PaymentMethod, BigDecimal> payments = new LinkedHashMap<>();
    private final List<PaymentMethod> savedMethods = new ArrayList<>();

    /** The methods the client paid with before (the stored card first), chosen to start with. */
    public PaymentManager(List<PaymentMethod> savedMethods) {
        // The list is copied, so later changes to the caller's list do not show here.
        this.savedMethods.addAll(savedMethods);
    }

    /**
     * Replaces every earlier payment, so at most one method holds an amount at a time.
     */
    public void applyPayment(PaymentMethod method, BigDecimal amount) {
        payments.clear();
        payments.put(method, amount);
    }

    public void removePayment(PaymentMethod method) {
        payments.remove(method);
    }

    /** The amount on [method], or null when it takes no payment. */
    public BigDecimal getAmount(PaymentMethod method) {
        return payments.get(method);
    }

    public List<PaymentMethod> getSavedMethods() {
        // The live list is returned, and the live map at 450. Changes made through them change
        // this manager.
        return savedMethods;
    }

    public Map<PaymentMethod, BigDecimal> getPayments() {
        return payments;
    }
}
