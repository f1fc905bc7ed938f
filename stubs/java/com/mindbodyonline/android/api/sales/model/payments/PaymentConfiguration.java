// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): how the studio takes payments: the card types it accepts, whether its prices include tax, and the
// billing details a card payment asks for.
package com.mindbodyonline.android.api.sales.model.payments;

import java.util.Arrays;

public class PaymentConfiguration {
    private CreditCardRules creditCardRules = new CreditCardRules();
    private boolean taxInclusivePricing;
    private boolean exchangeAccepted;
    private String[] billingInfoItemIds = new String[0];

    public CreditCardRules getCreditCardRules() {
        return creditCardRules;
    }

    public boolean isTaxInclusivePricing() {
        return taxInclusivePricing;
    }

    public boolean isExchangeAccepted() {
        return exchangeAccepted;
    }

    public String[] getBillingInfoItemIds() {
        return billingInfoItemIds;
    }

    /** Keeps the ids of the billing details that the platform asks for. */
    public void assignBillingInfoItemIds(BillingInfoItem[] items) {
        billingInfoItemIds = items == null ? new String[0]
                : Arrays.stream(items).map(BillingInfoItem::getId).toArray(String[]::new);
    }

    public static class CreditCardRules {
        private String[] creditCardTypesAccepted = new String[0];

        public String[] getCreditCardTypesAccepted() {
            return creditCardTypesAccepted;
        }

        public boolean accepts(String cardType) {
            return cardType != null && Arrays.stream(creditCardTypesAccepted).anyMatch(cardType::equalsIgnoreCase);
        }
    }
}
