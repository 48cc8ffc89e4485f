/*
 * Tests the page setup dialog in its own JFrame. The margins helper fills the four fields and
 * clicks the button that a given listener type serves. Margins are typed in inches and kept in
 * points. A bad number warns and keeps the window open, Cancel reverts, and Preview and Print use
 * the margins just typed.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class PageSetupTest {
    private PageSetupDialog setup;
    private JFrame frame;

    @Before
    public void openThePageSetup() throws Exception {
        AppContext window = Ui.window();
        Ui.run(() -> {
            setup = new PageSetupDialog();
            setup.showDialog(window);
        });
        // Buttons are looked up in this frame, found as the window that holds the left field.
        frame = (JFrame) SwingUtilities.getWindowAncestor(setup.leftField);
        assertTrue(frame.isShowing());
    }

    /**
     * Right and bottom are always set to 0, so only left and top vary between tests.
     */
    private List<String> margins(String left, String top, Class<?> button) throws Exception {
        return Ui.run(() -> {
            setup.leftField.setText(left);
            setup.topField.setText(top);
            setup.rightField.setText("0");
            setup.bottomField.setText("0");
            Ui.button(frame.getContentPane(), button).doClick();
        });
    }

    @Test
    public void applyKeepsTheMarginsInPointsAndHides() throws Exception {
        assertEquals(Arrays.asList(), margins("1", "1", ApplyListener.class));
        // One inch is 72 points, so "1" is kept as 72.0.
        assertEquals(72.0, setup.getLeftMargin(), 0);
        assertEquals(72.0, setup.getTopMargin(), 0);
        assertFalse(frame.isShowing());
    }

    @Test
    public void aMarginThatIsNoNumberWarnsAndCancelRevertsTheChange() throws Exception {
        // "abc" gives a warning with empty text, and the window stays open.
        assertEquals(Arrays.asList(JOptionPane.WARNING_MESSAGE + ":"), margins("abc", "1", ApplyListener.class));
        assertTrue(frame.isShowing());

        // Preview applies the typed margins without closing the window: 2 inches become 144.0
        // points.
        margins("2", "1", PreviewListener.class);
        assertEquals(144.0, setup.getLeftMargin(), 0);
        // Cancel drops the typed 3 and goes back to -1.0, the same number that Ui.window writes
        // into the settings store.
        margins("3", "3", CancelListener.class);
        assertEquals(-1.0, setup.getLeftMargin(), 0);
        assertFalse(frame.isShowing());
    }

    @Test
    public void applyTakesTheFieldsItFilledInACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so Apply has to read back the text that
        // showDialog put into the fields in that locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Ui.run(() -> setup.showDialog(AppContext.mainFrame));
            assertEquals(Arrays.asList(), Ui.run(() -> Ui.button(frame.getContentPane(), ApplyListener.class).doClick()));
            assertFalse(frame.isShowing());
        } finally {
            // The default locale is JVM-wide, so it is restored even when the test fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void previewShowsTheFirstPageAnewAndPrintFindsNoPrinter() throws Exception {
        Ui.run(AppContext::showPreview);
        // The preview is moved to page index 2 first, so the reset to 0 and the new PageFormat can
        // only come from the Preview button.
        AppContext.previewWindow.setPageIndex(2);
        PageFormat before = AppContext.previewWindow.format;
        margins("1", "1", PreviewListener.class);
        assertEquals(0, AppContext.previewWindow.pageIndex);
        assertNotSame(before, AppContext.previewWindow.format);
        assertTrue(AppContext.previewWindow.isShowing());

        // With no printer present, Print reports that error and nothing else.
        assertEquals(Arrays.asList(JOptionPane.ERROR_MESSAGE + ":No printer is available."),
                margins("1", "1", PrintListener.class));
    }
}
