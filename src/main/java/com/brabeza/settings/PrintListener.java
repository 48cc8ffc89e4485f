/*
 * Passes a click on Print to PageSetupDialog.handlePrint with the dialog this listener was built
 * for.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Print keeps the page setup and prints.
 */
public class PrintListener implements ActionListener {
    private final PageSetupDialog parent;

    public PrintListener(PageSetupDialog parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.handlePrint(parent);
    }
}
