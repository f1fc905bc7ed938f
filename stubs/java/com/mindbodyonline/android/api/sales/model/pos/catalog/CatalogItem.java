// Stand-in for the maker's sales API models (com.mindbodyonline.android.api.sales): a pricing option for sale: its price, whether it is a deal, and for classes how many sessions (Count) or
// how long (Time) it runs.
package com.mindbodyonline.android.api.sales.model.pos.catalog;

import com.mindbodyonline.android.util.api.model.ProgramType;

import java.io.Serializable;
import java.math.BigDecimal;

public class CatalogItem implements Serializable {
    public enum SeriesType {
        Count,
        Time,
        None
    }

    private String id;
    private String name;
    private BigDecimal salePrice = BigDecimal.ZERO;
    private boolean deal;
    private SeriesType seriesType = SeriesType.None;
    private int sessionCount;
    private String programType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public boolean isDeal() {
        return deal;
    }

    public SeriesType getSeriesType() {
        return seriesType;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public ProgramType getProgramTypeEnum() {
        return programType == null ? ProgramType.OTHER : ProgramType.valueOf(programType.toUpperCase(java.util.Locale.ROOT));
    }
}
