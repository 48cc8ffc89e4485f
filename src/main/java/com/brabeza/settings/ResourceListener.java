/*
 * Handles the resource box by passing it to StatusListener.select under the RESOURCE field, with
 * RESOURCE_ANY used when nothing is selected.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Puts the chosen resource into the filter toolbar's values and has its host update.
 */
public class ResourceListener extends AbstractAction {
    private final FilterToolBar bar;

    public ResourceListener(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        StatusListener.select(bar, FilterField.RESOURCE, bar.getResourceBox(), FilterToolBar.RESOURCE_ANY);
    }
}
