// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the plain answer of a call that returns no model.
package com.mindbodyonline.android.api.sales.model;

public class HttpResponseMessage {
    private int statusCode;
    private String reasonPhrase;

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
