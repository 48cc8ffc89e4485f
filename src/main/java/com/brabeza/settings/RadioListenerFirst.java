/*
 * Overrides label so that the shared click handler in RadioListenerNone writes
 * OptionsDialog.getLabelFirst into the preview label.
 */
package com.brabeza.settings;

/**
 * Shows the first label in the options dialog's preview label.
 */
public class RadioListenerFirst extends RadioListenerNone {

    public RadioListenerFirst(OptionsDialog dialog) {
        super(dialog);
    }

    @Override
    String label() {
        return OptionsDialog.getLabelFirst();
    }
}
