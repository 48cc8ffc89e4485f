/*
 * Passes a click on Preview to PageSetupDialog.handleApply with the dialog this listener was built
 * for.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Preview keeps the page setup and shows it in the preview window.
 */
public class PreviewListener implements ActionListener {
    private final PageSetupDialog parent;

    public PreviewListener(PageSetupDialog parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.handleApply(parent);
    }
}
