/*
 * Overrides label so that the shared click handler in RadioListenerNone writes
 * OptionsDialog.getLabelThird into the preview label.
 */
package com.brabeza.settings;

/**
 * Shows the third label in the options dialog's preview label.
 */
public class RadioListenerThird extends RadioListenerNone {

    public RadioListenerThird(OptionsDialog dialog) {
        super(dialog);
    }

    @Override
    String label() {
        return OptionsDialog.getLabelThird();
    }
}
