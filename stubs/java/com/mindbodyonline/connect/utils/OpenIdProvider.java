// Stand-in for the maker's Connect library (com.mindbodyonline.connect.utils): the third-party sign-in providers.
package com.mindbodyonline.connect.utils;

public enum OpenIdProvider {
    APPLE,
    GOOGLE,
    FACEBOOK
}
