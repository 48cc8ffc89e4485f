/*
 * Checks a text field's trimmed text as an int between min and max, both included.
 */
package com.brabeza.settings;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Lets the focus leave a text field only while it holds a whole number from min to max.
 */
public class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            // Only a JTextComponent is expected, and the cast throws otherwise. Example with 1 to
            // 12: " 7 " passes, while "13", "" or a number beyond int fails.
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
