/*
 * Holds a format's patterns for both day-first and month-first orders, and picks one by the order
 * that DateFormats.orderOf derives from a string.
 */
package com.brabeza.settings;

import com.brabeza.DateOrder;

/**
 * One format of DateFormats' table: its day-month-year and month-day-year patterns, and its id.
 */
public class DateFormatPatterns {
    private final String dmyPattern;
    private final String mdyPattern;
    private final int id;

    public DateFormatPatterns(String dmyPattern, String mdyPattern, int id) {
        this.dmyPattern = dmyPattern;
        this.mdyPattern = mdyPattern;
        this.id = id;
    }

    public String pattern(String order) {
        // Only MDY picks the month-first pattern; DMY and YMD both use dmyPattern.
        return DateFormats.orderOf(order) == DateOrder.MDY ? mdyPattern : dmyPattern;
    }

    public int getId() {
        return id;
    }
}
