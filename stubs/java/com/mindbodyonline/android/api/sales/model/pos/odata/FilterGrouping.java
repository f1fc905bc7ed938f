// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): terms of a catalog search's filter joined by one operator.
package com.mindbodyonline.android.api.sales.model.pos.odata;

import com.mindbodyonline.android.api.sales.model.pos.ODataFilters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterGrouping implements ODataFilters.Filter {
    private final ODataFilters.Operator operator;
    private final List<ODataFilters.Filter> terms = new ArrayList<>();

    public FilterGrouping(ODataFilters.Operator operator) {
        this.operator = operator;
    }

    public FilterGrouping add(ODataFilters.Filter term) {
        terms.add(term);
        return this;
    }

    @Override
    public String key() {
        StringBuilder key = new StringBuilder();
        for (ODataFilters.Filter term : terms) {
            key.append(term.key()).append('|');
        }
        return key.toString();
    }

    @Override
    public String toOData() {
        StringBuilder odata = new StringBuilder("(");
        for (ODataFilters.Filter term : terms) {
            if (odata.length() > 1) {
                odata.append(' ').append(operator.name().toLowerCase(Locale.ROOT)).append(' ');
            }
            odata.append(term.toOData());
        }
        return odata.append(')').toString();
    }
}
