/*
 * Each click on the check box has the options dialog update its password row through a static
 * method.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the options dialog's password row with its check box.
 */
public class ToggleListener implements ActionListener {

    public ToggleListener(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.updatePasswordRow();
    }
}
