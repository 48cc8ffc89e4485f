/*
 * Text field whose preferred size is taken from OptionsDialog when it is built; owner is not used.
 */
package com.brabeza.settings;

import javax.swing.JTextField;

/**
 * Text field of a dialog, in the dialogs' standard field size.
 */
public class EntryField extends JTextField {

    public EntryField(Object owner, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
    }
}
