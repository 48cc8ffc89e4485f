/*
 * Holds the values that EntryUpdate.apply writes only after its checks pass; count is 0 when none
 * was set.
 */
package com.brabeza;

import java.util.Date;

/**
 * The item the entry panel edits.
 */
public class FilterChange {
    /** the date, or the start */
    public Date start;
    /** the end, or the stop date */
    public Date end;
    /** the amount, interval or length */
    public PeriodAmount amount;
    public int count;
    public String comment;
}
