/*
 * Checks TimeRange in two ways: the whole calendar periods that previous builds before a given
 * moment, and ranges that go through Settings.formatRanges and TimeRange.parse and come back
 * unchanged. The bounds are checked one second inside and one second outside each range.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Test;

public class TimeRangeTest {

    /**
     * The month is taken one-based and lowered by one, because GregorianCalendar counts months
     * from 0; date(2026, 3, 1, ...) is therefore the first of March.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
    }

    @Test
    public void thePreviousDayWeekAndMonthAreWholePeriods() {
        Date now = date(2026, 3, 18, 10, 30, 0);
        // From 10:30 on the 18th, the previous day is all of the 17th, from 00:00:00 to 23:59:59,
        // and neither the last second of the 16th nor midnight of the 18th.
        TimeRange day = TimeRange.previous(GregorianCalendar.DAY_OF_MONTH, now).getFirst();
        assertTrue(day.contains(date(2026, 3, 17, 0, 0, 0)) && day.contains(date(2026, 3, 17, 23, 59, 59)));
        assertFalse(day.contains(date(2026, 3, 16, 23, 59, 59)) || day.contains(date(2026, 3, 18, 0, 0, 0)));
        // The previous week holds the 11th at noon; it reaches neither back to the 4th nor up to
        // the current moment.
        TimeRange week = TimeRange.previous(GregorianCalendar.WEEK_OF_YEAR, now).getFirst();
        assertTrue(week.contains(date(2026, 3, 11, 12, 0, 0)));
        assertFalse(week.contains(date(2026, 3, 4, 12, 0, 0)) || week.contains(now));
        TimeRange month = TimeRange.previous(GregorianCalendar.MONTH, now).getFirst();
        assertTrue(month.contains(date(2026, 2, 1, 0, 0, 0)) && month.contains(date(2026, 2, 28, 23, 59, 59)));
        assertFalse(month.contains(date(2026, 1, 31, 23, 59, 59)) || month.contains(date(2026, 3, 1, 0, 0, 0)));
    }

    @Test
    public void parseReadsBackTheFormattedRanges() {
        Settings settings = new Settings();
        // Two ranges are formatted together, so parse has to split one string back into both
        // ranges in their order.
        LinkedList<TimeRange> ranges = TimeRange.customRange(date(2026, 3, 1, 0, 0, 0), date(2026, 3, 31, 0, 0, 0), true);
        ranges.addAll(TimeRange.currentRange(3, date(2026, 5, 1, 0, 0, 0), date(2026, 5, 2, 0, 0, 0)));
        LinkedList<TimeRange> read = TimeRange.parse(settings.formatRanges(ranges), false, settings);
        assertEquals(settings.formatRanges(ranges), settings.formatRanges(read));
        assertTrue(read.get(0).contains(date(2026, 3, 31, 0, 0, 0)));
        // The first range read back still ends exactly at the stored end moment: midnight of the
        // 31st is in it, one second later is not.
        assertFalse(read.get(0).contains(date(2026, 3, 31, 0, 0, 1)));
        // The range from currentRange, once read back, still holds a moment years after its given
        // dates.
        assertTrue(read.get(1).contains(date(2030, 1, 1, 0, 0, 0)));
        assertTrue(TimeRange.parse(settings.formatRanges(TimeRange.allTime()), false, settings).getFirst().contains(new Date(0)));
    }
}
