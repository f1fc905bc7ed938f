// Stand-in for the maker's Connect library (com.mindbodyonline.connect.utils): the environments its services run in.
package com.mindbodyonline.connect.utils;

public enum Endpoint {
    PRODUCTION,
    STAGING
}
