/*
 * Remembers the current separator and reloads the date formats only when a different one is
 * selected.
 */
package com.brabeza.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Reloads the date formats when another date separator is chosen.
 */
public class SeparatorItemListener implements ItemListener {
    private String separator;

    public SeparatorItemListener(OptionsDialog dialog, String currentSeparator) {
        separator = currentSeparator;
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box also fires DESELECTED for the old item; that event and reselecting the same
        // separator are both ignored.
        if (e.getStateChange() == ItemEvent.SELECTED && !e.getItem().equals(separator)) {
            separator = (String) e.getItem();
            OptionsDialog.reloadDateFormats();
        }
    }
}
