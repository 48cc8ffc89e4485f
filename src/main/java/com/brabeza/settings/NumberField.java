/*
 * Accepts only digits, because every insertion into its document is filtered.
 */
package com.brabeza.settings;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes whole numbers: digits only.
 */
public class NumberField extends JTextField {

    public NumberField(String text, int columns) {
        super(new PlainDocument() {
            @Override
            public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
                // A paste is dropped whole if any character is not a digit, so "12a" adds nothing;
                // signs are refused too, so negatives can't be typed.
                if (str != null && str.chars().allMatch(Character::isDigit)) {
                    super.insertString(offset, str, attributes);
                }
            }
        }, text, columns);
    }
}
