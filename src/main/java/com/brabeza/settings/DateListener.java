/*
 * Listens to the filter bar's date box and passes the chosen item to selectDate, which works out
 * the ranges.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the chosen date item to the filter toolbar, which computes its ranges.
 */
public class DateListener implements ActionListener {
    private final FilterToolBar bar;
    private final String anyValue;

    public DateListener(FilterToolBar bar, String anyValue) {
        this.bar = bar;
        this.anyValue = anyValue;
    }

    public void actionPerformed(ActionEvent e) {
        // Events are ignored while the bar is refreshing or blocked, so changes the bar makes to
        // the box itself do not run selectDate again.
        if (FilterToolBar.isRefreshing(bar) || FilterToolBar.checkBlocked(bar)) {
            return;
        }
        Object item = bar.getDateBox().getSelectedItem();
        // A null selection counts as the "any" value.
        bar.selectDate(item == null ? anyValue : (String) item, null);
    }
}
