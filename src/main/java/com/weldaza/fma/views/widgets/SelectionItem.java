package com.weldaza.fma.views.widgets;

import java.util.List;

/**
 * One choice of a SmartSpinner: the name it shows, the thing chosen, and the choices it opens in the next spinner.
 */
public class SelectionItem {
    private final String name;
    /**
     * Null for a grouping choice such as a country or a state; only a studio carries its location.
     */
    private final Object item;
    /**
     * Null for the last choice of a chain, such as a studio.
     */
    private final List<SelectionItem> children;

    public SelectionItem(String name, Object item, List<SelectionItem> children) {
        this.name = name;
        this.item = item;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public Object getItem() {
        return item;
    }

    public List<SelectionItem> getChildren() {
        return children;
    }

    /** What the spinner shows. */
    @Override
    public String toString() {
        return name;
    }
}
