// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): the filters of a catalog search, written as an OData $filter ("A eq 1 and (B eq 'x' and C eq true)").
package com.mindbodyonline.android.api.sales.model.pos;

import java.util.LinkedHashMap;
import java.util.Map;

public class ODataFilters {
    public enum Operator {
        AND,
        OR
    }

    public enum FilterType {
        EQ,
        NE,
        GT,
        LT
    }

    /** A filter term: a field compared with a value, or a group of terms. */
    public interface Filter {
        /** The field the term is about (a group: the fields of its terms). */
        String key();

        String toOData();
    }

    private final Map<String, Filter> filters = new LinkedHashMap<>();

    /** Adds [filter], or puts it in place of the one on the same field. */
    public ODataFilters addOrSet(Filter filter) {
        filters.put(filter.key(), filter);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder odata = new StringBuilder();
        for (Filter filter : filters.values()) {
            if (odata.length() > 0) {
                odata.append(" and ");
            }
            odata.append(filter.toOData());
        }
        return odata.toString();
    }
}
