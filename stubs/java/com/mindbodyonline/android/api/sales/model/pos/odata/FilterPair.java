// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): one term of a catalog search's filter.
package com.mindbodyonline.android.api.sales.model.pos.odata;

import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;

import java.util.Locale;

public class FilterPair implements ODataFilters.Filter {
    private final String field;
    private final ODataFilters.FilterType type;
    private final Object value;

    public FilterPair(String field, ODataFilters.FilterType type, Object value) {
        this.field = field;
        this.type = type;
        this.value = value;
    }

    @Override
    public String key() {
        return field;
    }

    @Override
    public String toOData() {
        String literal = value instanceof String ? "'" + value + "'" : String.valueOf(value);
        return field + " " + type.name().toLowerCase(Locale.ROOT) + " " + literal;
    }
}
