/*
 * Lists the date formats the program offers, each with the order of day, month and year and the
 * separator placed between date parts. getValue returns the constant's position, so a format's
 * table id follows declaration order, and adding or moving a constant shifts the id of every later
 * format.
 */
package com.brabeza;

/**
 * The date formats the program offers, in the order of DateFormats' table.
 * A format's position is its id in that table.
 */
public enum DateFormatSettings {
    DD_MM_YY_HH_MM(DateOrder.DMY, "/"),
    DD_MM_YY(DateOrder.DMY, "/"),
    DD_MMMMM_YYYY_HH_MM(DateOrder.DMY, "/"),
    DD_MMMMM_YYYY(DateOrder.DMY, "/"),
    DD_MMM_HH_MM(DateOrder.DMY, "/"),
    DD_MMM_YY(DateOrder.DMY, "/"),
    DD_MMMMM(DateOrder.DMY, "/"),
    DD_MMM(DateOrder.DMY, "/"),
    EEE_DD_MM_YY_HH_MM(DateOrder.DMY, "/"),
    EEE_DD_MM_YY(DateOrder.DMY, "/"),
    EEE_DD_MMM_YY(DateOrder.DMY, "/"),
    /**
     * Formats without two numeric date parts next to each other carry an empty separator.
     */
    EEE_HH_MM(DateOrder.DMY, ""),
    DD_MM(DateOrder.DMY, "/"),
    DD(DateOrder.DMY, ""),
    HH_MM(DateOrder.DMY, ""),
    EEE_DD_MMM(DateOrder.DMY, "/"),
    EEE_DD_MM(DateOrder.DMY, "/"),
    EEE_DD(DateOrder.DMY, ""),
    DD_MM_YYYY(DateOrder.DMY, "/"),
    /**
     * Only this format puts the year first and uses "-"; every other format is day-first.
     */
    YYYY_MM_DD(DateOrder.YMD, "-");

    private final DateOrder formatFirst;
    private final String dateSeparator;

    DateFormatSettings(DateOrder formatFirst, String dateSeparator) {
        this.formatFirst = formatFirst;
        this.dateSeparator = dateSeparator;
    }

    public int getValue() {
        return ordinal();
    }

    public DateOrder getFormatFirst() {
        return formatFirst;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }
}
