/*
 * Flips a running flag on each click, starting from false so the first click passes true, and has
 * EntryDialog update the start label.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry panel's start button: switches between running and stopped.
 */
public class StartAction extends AbstractAction {
    private boolean running = false;

    public StartAction(EntryDialog dialog, String label) {
        super(label);
    }

    public void actionPerformed(ActionEvent e) {
        running = !running;
        EntryDialog.updateStartLabel(running);
    }
}
