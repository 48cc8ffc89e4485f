/*
 * Each click on a format radio button makes the options dialog reload its date formats, whichever
 * button fired.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the date formats for the chosen format family.
 */
public class FormatRadioListener implements ActionListener {

    public FormatRadioListener(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.reloadDateFormats();
    }
}
