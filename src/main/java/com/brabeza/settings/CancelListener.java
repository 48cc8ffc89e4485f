/*
 * Button listener that passes its dialog to PageSetupDialog.handleRevert; it holds nothing else.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel brings back the page setup from before and hides the dialog.
 */
public class CancelListener implements ActionListener {
    private final PageSetupDialog parent;

    public CancelListener(PageSetupDialog parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.handleRevert(parent);
    }
}
