/*
 * The toolbar's combo-box listeners call update with false for entriesChanged and the bar itself
 * as source.
 */
package com.brabeza.settings;

/**
 * Owner of a FilterToolBar, told to update when the filter values change.
 */
public interface FilterHost {
    void update(boolean entriesChanged, FilterToolBar source);
}
