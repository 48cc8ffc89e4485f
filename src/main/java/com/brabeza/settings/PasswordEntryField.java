/*
 * A password field preset with text and sized by OptionsDialog.getFieldSize, so it lines up with
 * the dialog's other fields.
 */
package com.brabeza.settings;

import javax.swing.JPasswordField;

/**
 * Password field of a dialog, in the dialogs' standard field size.
 */
public class PasswordEntryField extends JPasswordField {

    public PasswordEntryField(Object owner, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
    }
}
