/*
 * Tests SettingsStore by writing to it and reading back. One test clears its private static state
 * by reflection to cover a set that comes before any read. The other checks which separator each
 * of the DateFormats patterns shows after the separator setting changes.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class SettingsStoreTest {

    @Test
    public void aSetBeforeAnyReadThatCannotBeSavedKeepsTheValueAndWarnsOnce() throws Exception {
        // props is set to null and warned to false so that the store acts as if it were fresh,
        // with nothing read and no warning given yet.
        Field props = SettingsStore.class.getDeclaredField("props");
        props.setAccessible(true);
        props.set(null, null);
        Field warned = SettingsStore.class.getDeclaredField("warned");
        warned.setAccessible(true);
        warned.set(null, false);
        try (Ui.Log log = new Ui.Log()) {
            // The two sets cannot be saved, yet the read returns "second", and only one WARNING
            // record with empty text is logged for both.
            SettingsStore.setSetting("", "first");
            SettingsStore.setSetting("", "second");
            assertEquals("second", SettingsStore.getSetting(""));
            int warnings = 0;
            for (LogRecord record : log.records) {
                warnings += record.getLevel() == Level.WARNING && record.getMessage().equals("") ? 1 : 0;
            }
            assertEquals(1, warnings);
        }
    }

    @Test
    public void everyFormatShowsTheSeparatorItsPatternHolds() {
        // The store is read first, so the sets below go to a loaded store.
        SettingsStore.getSetting("");
        SettingsStore.setSetting("", "-");
        // Formatting once with "-" first means the "/" results below can only come from the
        // separator set afterwards.
        DateFormats.formatAllPatterns(new Date(), "");
        SettingsStore.setSetting("", "/");
        List<String> texts = new ArrayList<String>(DateFormats.formatAllPatterns(new Date(), ""));
        Collections.sort(texts);
        // Sorted, the 20 texts are 12 empty ones, 2 with one "/" and 6 with two.
        List<String> expected = new ArrayList<String>(Collections.nCopies(12, ""));
        expected.addAll(Collections.nCopies(2, "/"));
        expected.addAll(Collections.nCopies(6, "//"));
        assertEquals(expected, texts);
    }
}
