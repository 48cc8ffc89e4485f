/*
 * Groups the actions that belong to one filter toolbar, built from that bar.
 */
package com.brabeza.settings;

/**
 * The actions of a filter toolbar.
 */
public class FilterActions {
    public FilterActions(FilterToolBar bar) {
    }
}
