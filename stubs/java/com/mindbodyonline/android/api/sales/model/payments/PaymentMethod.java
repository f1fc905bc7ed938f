// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a way the client pays: a stored card (type "CreditCard") with its brand and last four digits.
package com.mindbodyonline.android.api.sales.model.payments;

import java.util.Objects;

public class PaymentMethod {
    private String id;
    private String type;
    private String cardType;
    private String cardLastFour;
    private boolean expired;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PaymentMethod && Objects.equals(id, ((PaymentMethod) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
