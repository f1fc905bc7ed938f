package com.weldaza.fma;

import com.weldaza.spineandextremetiescenter.R;

/**
 * The attributes the app's own views read from their layouts, by view.
 */
public final class Styleables {
    /** BookAndBuyHeader: lazyInflate. */
    public static final int[] BookAndBuyHeader = {R.attr.lazyInflate};
    /** MiniContractSummaryView: showStartDate. */
    public static final int[] MiniContractSummaryView = {R.attr.showStartDate};

    /**
     * Not to be instantiated. Each array's order is the index at which obtainStyledAttributes
     * returns an attribute, here always 0.
     */
    private Styleables() {
    }
}
