// Stand-in for the maker's domain model (com.mindbodyonline.domain): a country a billing address may be in.
package com.mindbodyonline.domain;

public class WorldRegionCountry {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
