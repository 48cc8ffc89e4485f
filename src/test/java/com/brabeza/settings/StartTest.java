/*
 * Checks start-up: the licence check fails without a licence file and shows the error text for
 * code 1, and the main window holds the filter bar, the table, the entry panel, a text field and
 * the expected menu items, with the bar registered for filter changes.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.junit.Test;

public class StartTest {

    @Test
    public void theLicenceCheckRefusesWithoutALicenceFile() throws Exception {
        // A one-element array lets the lambda run on the event thread hand back its result; it
        // starts as true, so false can only come from checkLicense.
        final boolean[] licensed = {true};
        List<String> shown = Ui.run(() -> licensed[0] = UiHelper.checkLicense(false, AppContext.LICENCE_CHECK, true));
        assertFalse(licensed[0]);
        // The only dialog is an error whose text is ErrorReporter.describe(1).
        assertEquals(Arrays.asList(JOptionPane.ERROR_MESSAGE + ":" + ErrorReporter.describe(1)), shown);
    }

    @Test
    public void theMainWindowHoldsEachJob() throws Exception {
        AppContext window = Ui.window();
        assertTrue(window.isShowing());
        assertSame(window.filterBar, Ui.find(window, FilterToolBar.class));
        // The table is the view of the first scroll pane in the window.
        assertSame(window.table, Ui.find(window, JScrollPane.class).getViewport().getView());
        assertSame(window.entryPanel, Ui.find(window, EntryDialog.class));
        assertNotNull(Ui.find(window, javax.swing.JTextField.class));
        List<String> items = new ArrayList<String>();
        for (JMenuItem item : Ui.findAll(window.getJMenuBar(), JMenuItem.class)) {
            items.add(item.getText());
        }
        assertTrue(items.containsAll(Arrays.asList("Options...", "Page setup...", "Print preview", "Print",
                "Export settings...", "Copy")));
        // The filter bar is in the Registry's filter listeners, so filter changes reach it.
        assertTrue(Registry.getInstance().filterListeners.contains(window.filterBar));
    }
}
