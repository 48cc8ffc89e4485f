/*
 * Window listener for the page setup dialog: a close request from the window frame runs
 * PageSetupDialog.handleRevert on the dialog it was built with.
 */
package com.brabeza.settings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window reverts it, as Cancel does.
 */
public class WindowHandler extends WindowAdapter {
    private final PageSetupDialog parent;

    public WindowHandler(PageSetupDialog parent) {
        this.parent = parent;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.handleRevert(parent);
    }
}
