/*
 * Overrides label so that the shared click handler in RadioListenerNone writes
 * OptionsDialog.getLabelSecond into the preview label.
 */
package com.brabeza.settings;

/**
 * Shows the second label in the options dialog's preview label.
 */
public class RadioListenerSecond extends RadioListenerNone {

    public RadioListenerSecond(OptionsDialog dialog) {
        super(dialog);
    }

    @Override
    String label() {
        return OptionsDialog.getLabelSecond();
    }
}
