/*
 * Models date filters as ranges, each with a kind number, an operator, optional bounds and a
 * closed flag. The factory methods return one-range lists; previous works out the whole calendar
 * unit before a given time. format and parse turn a range into text and back. AppContext.inRanges
 * parses a filter value and accepts an entry when any range's contains is true.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.settings.CalendarUtil;

/**
 * A time interval used as a date filter. Without an operator of its own it takes any date;
 * an open range has no end.
 */
public class TimeRange {
    /**
     * Set by the factories as follows: 1 custom range, 2 and 3 current range, 4 custom period, 5
     * current period, 6 range, 7 rangeTo, 8 onDate, 9 previous, 10 allTime. It is written and
     * parsed back, but contains does not read it.
     */
    private final int kind;
    private final Operator operator;
    private final Date start;
    private final Date end;
    /**
     * When false, the end is ignored and the range is open-ended.
     */
    private final boolean closed;

    public TimeRange(int kind, Operator operator, Date start, Date end, boolean closed) {
        this.kind = kind;
        this.operator = operator;
        this.start = start;
        this.end = end;
        this.closed = closed;
    }

    public boolean contains(Date date) {
        if (operator == Operator.IS_ANY_VALUE) {
            return true;
        }
        // Both bounds are inclusive. A null start means there is no lower bound, and an unclosed
        // range or a null end means there is no upper bound. For example, with start 13:00:00 and
        // end 13:59:59, a date at 14:00 is after the end and fails.
        return (start == null || !date.before(start)) && (!closed || end == null || !date.after(end));
    }

    private static LinkedList<TimeRange> of(int kind, Operator operator, Date start, Date end, boolean closed) {
        LinkedList<TimeRange> ranges = new LinkedList<TimeRange>();
        ranges.add(new TimeRange(kind, operator, start, end, closed));
        return ranges;
    }

    public static LinkedList<TimeRange> customRange(Date start, Date end, boolean closed) {
        return of(1, Operator.BETWEEN, start, end, closed);
    }

    /**
     * @param kind 2 for the current period, 3 for the current period open-ended
     */
    public static LinkedList<TimeRange> currentRange(int kind, Date start, Date end) {
        // Kind 2 gives a closed range; 3, like any other value, gives an open one.
        return of(kind, Operator.BETWEEN, start, end, kind == 2);
    }

    public static LinkedList<TimeRange> customPeriod(Date start, Date end) {
        return of(4, Operator.BETWEEN, start, end, true);
    }

    public static LinkedList<TimeRange> currentPeriod(Date start, Date end) {
        return of(5, Operator.BETWEEN, start, end, true);
    }

    public static LinkedList<TimeRange> range(Date start, Date end) {
        return of(6, Operator.BETWEEN, start, end, true);
    }

    /**
     * From the start through the whole day of the end.
     */
    public static LinkedList<TimeRange> rangeTo(Date start, Date end) {
        // onDate(end) spans end's day from 00:00:00 to 23:59:59, so an end at 14:00 moves to
        // 23:59:59 of that day.
        return of(7, Operator.BETWEEN, start, onDate(end).getFirst().end, true);
    }

    public static LinkedList<TimeRange> onDate(Date date) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date);
        // Passing false keeps the day of the month and clears only the time.
        CalendarUtil.truncate(day, false);
        GregorianCalendar dayEnd = (GregorianCalendar) day.clone();
        // Adding a calendar day rather than 24 hours lands on the next midnight even on a
        // daylight-saving day. Taking one second off then gives the day's last whole second.
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        dayEnd.add(Calendar.SECOND, -1);
        return of(8, Operator.BETWEEN, day.getTime(), dayEnd.getTime(), true);
    }

    public static LinkedList<TimeRange> previousHour() {
        return previous(Calendar.HOUR_OF_DAY, new Date());
    }

    public static LinkedList<TimeRange> previousDay() {
        return previous(Calendar.DAY_OF_MONTH, new Date());
    }

    public static LinkedList<TimeRange> previousWeek() {
        return previous(Calendar.WEEK_OF_YEAR, new Date());
    }

    public static LinkedList<TimeRange> previousMonth() {
        return previous(Calendar.MONTH, new Date());
    }

    public static LinkedList<TimeRange> previousYear() {
        return previous(Calendar.YEAR, new Date());
    }

    /**
     * The whole hour, day, week, month or year before the one that holds the given time.
     */
    static LinkedList<TimeRange> previous(int field, Date now) {
        // start is cut to the beginning of the current unit, and end is taken from it before start
        // moves back one unit.
        GregorianCalendar start = new GregorianCalendar();
        start.setTime(now);
        // For an hour, only the minutes and smaller fields are cleared, so the hour is kept.
        if (field == Calendar.HOUR_OF_DAY) {
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
        } else {
            // Day and week are cut to midnight; month and year are also moved to day 1.
            CalendarUtil.truncate(start, field == Calendar.MONTH || field == Calendar.YEAR);
        }
        if (field == Calendar.WEEK_OF_YEAR) {
            // Steps back to the first day of the week. For example, Thursday (5) with Monday (2)
            // first gives (5 - 2 + 7) % 7 = 3 days back. The + 7 keeps the result non-negative for
            // Sunday (1): (1 - 2 + 7) % 7 = 6.
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
        }
        if (field == Calendar.YEAR) {
            // The day is already 1, so setting January gives the start of the year.
            start.set(Calendar.MONTH, Calendar.JANUARY);
        }
        GregorianCalendar end = (GregorianCalendar) start.clone();
        start.add(field, -1);
        // end is the start of the current unit minus one second. For example, at 14:25 an hour
        // gives 13:00:00 to 13:59:59.
        end.add(Calendar.SECOND, -1);
        return of(9, Operator.BETWEEN, start.getTime(), end.getTime(), true);
    }

    public static LinkedList<TimeRange> allTime() {
        // Needs no bounds, because contains returns true for IS_ANY_VALUE before it looks at them.
        return of(10, Operator.IS_ANY_VALUE, null, null, true);
    }

    String format() {
        // Five space-separated fields, with "-" for a null bound; parse splits on spaces, so no
        // field may contain one.
        return kind + " " + operator + " " + (start == null ? "-" : start.getTime()) + " "
                + (end == null ? "-" : end.getTime()) + " " + closed;
    }

    /**
     * Reads back what Settings.formatRanges wrote.
     */
    public static LinkedList<TimeRange> parse(String text, boolean named, Settings settings) {
        LinkedList<TimeRange> ranges = new LinkedList<TimeRange>();
        // Each ";" piece must hold five " "-separated fields; named and settings are not read
        // here. Empty or malformed text throws NumberFormatException, IllegalArgumentException
        // from valueOf, or ArrayIndexOutOfBoundsException.
        for (String range : text.split(";")) {
            String[] parts = range.split(" ");
            ranges.add(new TimeRange(Integer.parseInt(parts[0]), Operator.valueOf(parts[1]), parseDate(parts[2]),
                    parseDate(parts[3]), Boolean.parseBoolean(parts[4])));
        }
        return ranges;
    }

    private static Date parseDate(String millis) {
        // "-" reads back as a missing bound.
        return millis.equals("-") ? null : new Date(Long.parseLong(millis));
    }
}
