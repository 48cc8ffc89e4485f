/*
 * Period units with their length in minutes, which PeriodAmount.inRate multiplies and divides by;
 * a month counts as 30 days.
 */
package com.brabeza;

/**
 * Unit of a period, in the order of the entry panel's unit box.
 */
public enum PeriodUnit {
    MINUTES("minutes", 1), HOURS("hours", 60), DAYS("days", 24 * 60), WEEKS("weeks", 7 * 24 * 60), MONTHS("months", 30 * 24 * 60);

    private final String label;
    final int minutes;

    PeriodUnit(String label, int minutes) {
        this.label = label;
        this.minutes = minutes;
    }

    /**
     * index is the position in the unit box; a value outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static PeriodUnit getInstance(int index) {
        return values()[index];
    }

    public String getLabel() {
        return label;
    }
}
