/*
 * Handles the type box through StatusListener.select under the TYPE field; unlike the level
 * listener, it takes its "any" value from the constructor.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Puts the chosen type into the filter toolbar's values and has its host update.
 */
public class TypeListener extends AbstractAction {
    private final FilterToolBar bar;
    private final String anyValue;

    public TypeListener(FilterToolBar bar, String anyValue) {
        this.bar = bar;
        this.anyValue = anyValue;
    }

    public void actionPerformed(ActionEvent e) {
        StatusListener.select(bar, FilterField.TYPE, bar.getTypeBox(), anyValue);
    }
}
