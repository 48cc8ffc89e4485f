/*
 * Holds the shared select routine that the status, type, level and resource listeners use to write
 * a box's choice into the toolbar's values.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Puts the chosen status into the filter toolbar's values and has its host update.
 */
public class StatusListener extends AbstractAction {
    private final FilterToolBar bar;
    private final String anyValue;

    public StatusListener(FilterToolBar bar, String anyValue) {
        this.bar = bar;
        this.anyValue = anyValue;
    }

    public void actionPerformed(ActionEvent e) {
        select(bar, FilterField.STATUS, bar.getStatusBox(), anyValue);
    }

    /**
     * Puts the box's item, or the "any" value where there is none, into the bar's values at the field.
     */
    static void select(FilterToolBar bar, FilterField field, JComboBox box, String anyValue) {
        // Returns early while the bar is refreshing or blocked, so box changes at those times
        // write no value and don't call the host.
        if (FilterToolBar.isRefreshing(bar) || FilterToolBar.checkBlocked(bar)) {
            return;
        }
        Object item = box.getSelectedItem();
        // The field's ordinal indexes the value list; the items must be Strings, or the cast
        // fails.
        bar.getFilterValues().set(field.ordinal(), item == null ? anyValue : (String) item);
        FilterToolBar.getHost(bar).update(false, bar);
    }
}
