/*
 * Writes label() into the options dialog's preview label on each click; subclasses change only
 * label, and this base returns the empty string.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the options dialog's preview label; the other radio listeners show their label instead.
 */
public class RadioListenerNone implements ActionListener {

    public RadioListenerNone(OptionsDialog dialog) {
    }

    String label() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getPreviewLabel().setText(label());
    }
}
