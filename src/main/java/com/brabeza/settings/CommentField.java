/*
 * A single static text field, placed by the main window; other classes in the package read and
 * write it through setText and getText.
 */
package com.brabeza.settings;

import javax.swing.JTextField;

/**
 * The comment text field the main window shows; the entry panel reads and clears it.
 */
public class CommentField {
    static final JTextField field = new JTextField(40);

    static void setText(String text) {
        field.setText(text);
    }

    static String getText() {
        return field.getText();
    }
}
