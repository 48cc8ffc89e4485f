/*
 * DATE asks for one date and RANGE for two; RANGE is visible only inside the package.
 */
package com.brabeza.settings;

/**
 * The kinds of date query: the number of dates asked for.
 */
public class DateField2 {
    public static final int DATE = 1;
    static final int RANGE = 2;
}
