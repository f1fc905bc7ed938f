package com.weldaza.fma.util;

import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;

import java.util.List;

/**
 * What the buy screen holds of the client's payment: their payment methods, the studio's payment configuration and
 * the payments chosen.
 */
public class PosCache {
    /**
     * The list is kept as given, not copied. Changes made through the caller's reference show
     * here.
     */
    private final List<PaymentMethod> methods;
    private final PaymentConfiguration configuration;
    /**
     * The manager is shared with whoever passed it in, so payments chosen through either holder
     * are seen by both.
     */
    private final PaymentManager paymentManager;

    public PosCache(List<PaymentMethod> methods, PaymentConfiguration configuration, PaymentManager paymentManager) {
        this.methods = methods;
        this.configuration = configuration;
        this.paymentManager = paymentManager;
    }

    public List<PaymentMethod> getMethods() {
        return methods;
    }

    public PaymentConfiguration getConfiguration() {
        return configuration;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }
}
