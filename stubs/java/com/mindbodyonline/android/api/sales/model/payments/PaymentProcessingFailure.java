// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): why a payment of a cart did not go through, and where the bank asks the client to confirm it.
package com.mindbodyonline.android.api.sales.model.payments;

public class PaymentProcessingFailure {
    private String message;
    private String authenticationRedirectUrl;

    public String getMessage() {
        return message;
    }

    public String getAuthenticationRedirectUrl() {
        return authenticationRedirectUrl;
    }
}
