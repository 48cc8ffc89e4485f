/*
 * Listens to a combo box in the options dialog and writes the matching count into the dialog's
 * count field, all through OptionsDialog's static accessors.
 */
package com.brabeza.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count that belongs to the chosen item: the first item's, or the other's.
 */
public class ComboItemListener implements ItemListener {

    /**
     * The dialog is not kept, because every value is read through OptionsDialog's static methods.
     */
    public ComboItemListener(OptionsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box also fires DESELECTED for the old item, so acting only on SELECTED writes
        // the field once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
            OptionsDialog.getCountField().setText(Integer.toString(first ? OptionsDialog.getPrimaryCount() : OptionsDialog.getAltCount()));
        }
    }
}
