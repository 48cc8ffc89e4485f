/*
 * Handles the level box by passing it to StatusListener.select under the LEVEL field, with the
 * fixed LEVEL_ANY used when nothing is selected.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Puts the chosen level into the filter toolbar's values and has its host update.
 */
public class LevelListener extends AbstractAction {
    private final FilterToolBar bar;

    public LevelListener(FilterToolBar bar) {
        this.bar = bar;
    }

    public void actionPerformed(ActionEvent e) {
        StatusListener.select(bar, FilterField.LEVEL, bar.getLevelBox(), FilterToolBar.LEVEL_ANY);
    }
}
