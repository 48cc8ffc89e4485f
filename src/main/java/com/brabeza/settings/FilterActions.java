package com.brabeza.settings;

/**
 * The actions of a filter toolbar.
 */
public class FilterActions {
    private final FilterToolBar bar;

    public FilterActions(FilterToolBar bar) {
        this.bar = bar;
    }
}
