/*
 * Drives the entry panel and EntryUpdate on the event thread through Ui. Each test starts on page
 * zero. Submit either moves to the page of the chosen kind or shows an error and leaves the source
 * unchanged. An EntryUpdate checks all of its values before writing any of them into a
 * FilterChange.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.FilterChange;
import com.brabeza.PeriodAmount;
import com.brabeza.PeriodUnit;

public class EntryPanelTest {
    private AppContext window;

    @Before
    public void showPageZero() throws Exception {
        window = Ui.window();
        // resetEntry puts the panel back on page zero, so no test depends on the page that an
        // earlier test left open.
        Ui.run(EntryDialog::resetEntry);
    }

    /**
     * Only page one holds a DateField, so its presence tells which page is showing.
     */
    private boolean onPageOne() {
        return Ui.find(window.entryPanel, DateField.class) != null;
    }

    private void submit() throws Exception {
        // An empty list means that the click showed no message dialog.
        assertEquals(Arrays.asList(), Ui.run(() -> Ui.button(window.entryPanel, EntryDialog.class).doClick()));
    }

    @Test
    public void submitGoesToTheChosenKindsPage() throws Exception {
        submit();
        assertFalse(onPageOne());
        // The first radio button picks the kind whose page is page one.
        Ui.run(() -> Ui.find(window.entryPanel, JRadioButton.class).setSelected(true));
        submit();
        assertTrue(onPageOne());
    }

    @Test
    public void submitWithAnEmptyOrTypedDateShowsTheDateError() throws Exception {
        Ui.run(() -> Ui.find(window.entryPanel, JRadioButton.class).setSelected(true));
        submit();
        Ui.run(() -> Ui.find(window.entryPanel, JRadioButton.class).setSelected(true));
        // An empty date and a typed date both give an error dialog with empty text. The panel
        // stays on page one, and neither start nor comment reaches the source.
        for (String date : new String[] {"", "15/03/26"}) {
            assertEquals(Arrays.asList(JOptionPane.ERROR_MESSAGE + ":"), Ui.run(() -> {
                Ui.find(window.entryPanel, DateField.class).setText(date);
                Ui.button(window.entryPanel, EntryDialog.class).doClick();
            }));
            assertTrue(onPageOne());
            assertNull(window.source.start);
            assertNull(window.source.comment);
        }
    }

    @Test
    public void anUpdateIsCheckedBeforeItIsWritten() {
        // The two dates are one millisecond apart, so a stop one millisecond before the start is
        // enough to be refused.
        Date start = new Date(1000000000000L);
        Date before = new Date(999999999999L);
        PeriodAmount twoHours = new PeriodAmount(2, PeriodUnit.HOURS, PeriodUnit.MINUTES);
        FilterChange source = new FilterChange();

        EntryUpdate endBeforeStart = new EntryUpdate();
        endBeforeStart.setStartDate(start);
        endBeforeStart.setStopDate(before);
        EntryUpdate noCount = new EntryUpdate();
        noCount.setCount(0);
        EntryUpdate noAmount = new EntryUpdate();
        noAmount.setInterval(new PeriodAmount(0, PeriodUnit.DAYS, PeriodUnit.HOURS));
        // Each refused update returns exactly one message, and the same source keeps start and
        // amount null, so no value is written in part.
        for (EntryUpdate refused : new EntryUpdate[] {endBeforeStart, noCount, noAmount}) {
            assertEquals(1, refused.apply(source).size());
            assertNull(source.start);
            assertNull(source.amount);
        }

        EntryUpdate good = new EntryUpdate();
        good.setDate(start);
        good.setEndDate(start);
        good.setAmount(twoHours);
        good.setComment("note");
        assertTrue(good.apply(source).isEmpty());
        assertSame(start, source.start);
        assertSame(twoHours, source.amount);
        assertEquals("note", source.comment);
        // Two hours in a minute rate unit gives 2 × 60 = 120.0.
        assertEquals(120.0, twoHours.inRate(), 0);
        assertTrue(good.getSummary().endsWith(", " + twoHours));
    }
}
