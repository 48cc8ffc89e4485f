/*
 * Tests the filter tool bar against the shared main window. Choosing a date submits the bar's
 * values to FilterServer under the local client id and rebuilds the table, unless Session.readOnly
 * is set. setState puts every box back on its "any" item, a refresh refills the resource box, and
 * an applied entry update changes the level box. The After method empties the model and clears
 * readOnly so that the next test starts clean.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brabeza.FilterChange;
import com.brabeza.LogEntry;
import com.brabeza.PeriodAmount;
import com.brabeza.PeriodUnit;
import com.brabeza.Settings;

public class FilterToolBarTest {
    private AppContext window;
    private FilterToolBar bar;
    /**
     * With the stub Client, this id is the operating system's user name, the same key the bar
     * submits under.
     */
    private final String client = Client.getInstance().getCurrent().getId();

    @Before
    public void openTheWindow() throws Exception {
        window = Ui.window();
        bar = window.filterBar;
    }

    @After
    public void clearTheModel() throws Exception {
        // readOnly is cleared here because a test that fails after setting it would otherwise
        // block the submissions of the tests that follow.
        Session.readOnly = false;
        AppContext.getSettings().getEntries().clear();
        AppContext.getSettings().getResourceNames().clear();
        Ui.run(AppContext::refresh);
    }

    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
    }

    /**
     * Every entry gets the current time and the same two texts; only the level and the resource
     * vary between tests.
     */
    private static LogEntry entry(int level, String resource) {
        return new LogEntry(new Date(), "open", "event", level, resource);
    }

    @Test
    public void choosingADateSubmitsTheStateAndRebuildsTheTable() throws Exception {
        AppContext.getSettings().getEntries().add(entry(1, "r"));
        // Adding an entry to the settings does not touch the table; the row appears only after the
        // date box changes.
        assertEquals(0, window.table.getRowCount());
        Ui.run(() -> bar.getDateBox().setSelectedIndex(1));
        FilterState submitted = FilterServer.connect().latest(client);
        assertEquals(bar.getFilterValues(), submitted.getValues());
        // In the submitted values, the date slot (FilterField.DATE.ordinal()) holds the ranges in
        // text form, not the label of the box item.
        assertEquals(AppContext.getSettings().formatRanges(bar.timeRanges), submitted.getValues().get(FilterField.DATE.ordinal()));
        assertEquals(1, window.table.getRowCount());

        // With readOnly set, a new date choice submits nothing, so the latest state on the server
        // is still the same object.
        Session.readOnly = true;
        Ui.run(() -> bar.getDateBox().setSelectedIndex(2));
        assertSame(submitted, FilterServer.connect().latest(client));
    }

    @Test
    public void setStatePutsTheBoxesAndValuesBackOnAny() throws Exception {
        // The values a to e passed to setState end up in neither the boxes nor the values; every
        // box goes back to index 0 and every value to its "any" constant.
        ArrayList<String> values = new ArrayList<String>(Arrays.asList("a", "b", "c", "d", "e"));
        List<String> stored = new ArrayList<String>();
        Ui.run(() -> {
            for (JComboBox box : Arrays.asList(bar.getStatusBox(), bar.getTypeBox(), bar.getDateBox(), bar.getLevelBox())) {
                box.setSelectedIndex(1);
            }
            bar.storeValues();
            stored.addAll(bar.getFilterValues());
            bar.setState(new FilterState("saved", values));
        });
        // The stored values hold item 1 of four boxes, the ranges in text form in the date slot,
        // and item 0 of the resource box, which was not changed.
        assertEquals(Arrays.asList(bar.getStatusBox().getItemAt(1), bar.getTypeBox().getItemAt(1),
                AppContext.getSettings().formatRanges(bar.timeRanges), bar.getLevelBox().getItemAt(1),
                bar.getResourceBox().getItemAt(0)), stored);
        for (JComboBox box : Arrays.asList(bar.getStatusBox(), bar.getTypeBox(), bar.getDateBox(), bar.getLevelBox(), bar.getResourceBox())) {
            assertEquals(0, box.getSelectedIndex());
        }
        assertEquals(Arrays.asList(FilterToolBar.STATUS_ANY, FilterToolBar.TYPE_ANY, FilterToolBar.DATE_ANY,
                FilterToolBar.LEVEL_ANY, FilterToolBar.RESOURCE_ANY), bar.getState().getValues());
        assertTrue(bar.getState().isDefault());
    }

    @Test
    public void changedEntriesRefillTheResourcesAndAFilterChangeTheLevels() throws Exception {
        Settings settings = AppContext.getSettings();
        settings.getEntries().addAll(Arrays.asList(entry(3, "b"), entry(1, "a"), entry(2, "a")));
        settings.getResourceNames().add("named");
        // refresh(true) refills the resource box: "any", then each resource once in sorted order
        // (a appears in two entries but is listed once), then each name from getResourceNames
        // behind the text of Messages.get("").
        Ui.run(() -> AppContext.refresh(true));
        List<Object> resources = new ArrayList<Object>();
        for (int i = 0; i < bar.getResourceBox().getItemCount(); i++) {
            resources.add(bar.getResourceBox().getItemAt(i));
        }
        assertEquals(Arrays.asList(FilterToolBar.RESOURCE_ANY, "a", "b", Messages.get("") + " named"), resources);

        EntryUpdate update = new EntryUpdate();
        update.setAmount(new PeriodAmount(1, PeriodUnit.DAYS, AppContext.getRate()));
        Ui.run(() -> assertTrue(update.apply(new FilterChange()).isEmpty()));
        // The level box now has 5 items, and the item at index 4 is "3".
        assertEquals(2 + 3, bar.getLevelBox().getItemCount());
        assertEquals("3", bar.getLevelBox().getItemAt(4));
    }

    @Test
    public void aHiddenBarIsNotShown() throws Exception {
        Ui.run(() -> bar.setVisible(false));
        // After setVisible(false), the bar is neither visible nor showing; after setVisible(true),
        // it shows again inside the window.
        assertFalse(bar.isVisible() || bar.isShowing());
        Ui.run(() -> bar.setVisible(true));
        assertTrue(bar.isShowing());
    }

    @Test
    public void theCalendarRulesTruncateAndFindTheQuarter() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date(2026, 3, 15, 10, 30, 20));
        // truncate(cal, false) clears the time of day; truncate(cal, true) also goes back to the
        // first day of the month.
        CalendarUtil.truncate(cal, false);
        assertEquals(date(2026, 3, 15, 0, 0, 0), cal.getTime());
        CalendarUtil.truncate(cal, true);
        assertEquals(date(2026, 3, 1, 0, 0, 0), cal.getTime());
        // quarterOf maps 0, 1 and 2 to 1, 3 to 2 and 11 to 4, so each quarter holds three numbers
        // counted from 0.
        assertEquals(Arrays.asList(1, 1, 1, 2, 4), Arrays.asList(CalendarUtil.quarterOf(0), CalendarUtil.quarterOf(1),
                CalendarUtil.quarterOf(2), CalendarUtil.quarterOf(3), CalendarUtil.quarterOf(11)));
    }
}
