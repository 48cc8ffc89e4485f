/*
 * Button listener that passes its dialog to PageSetupDialog.handleConfirm; it holds nothing else.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply keeps the page setup and hides the dialog.
 */
public class ApplyListener implements ActionListener {
    private final PageSetupDialog parent;

    public ApplyListener(PageSetupDialog parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.handleConfirm(parent);
    }
}
