// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the checkout of the client's cart: where the bank sends the client back after confirming a payment,
// whether a receipt goes out, the pay-in-person method (if any) and the location it is sold at.
package com.mindbodyonline.android.api.sales.model.pos;

public class ConsumerCheckoutRequest {
    private final String paymentAuthenticationCallbackUrl;
    private final boolean sendEmailReceipt;
    private final String payInPersonPaymentMethodId;
    private final String locationId;

    public ConsumerCheckoutRequest(String paymentAuthenticationCallbackUrl, boolean sendEmailReceipt,
                                   String payInPersonPaymentMethodId, String locationId) {
        this.paymentAuthenticationCallbackUrl = paymentAuthenticationCallbackUrl;
        this.sendEmailReceipt = sendEmailReceipt;
        this.payInPersonPaymentMethodId = payInPersonPaymentMethodId;
        this.locationId = locationId;
    }
}
