package com.brabeza;

/**
 * How a time range compares a date.
 */
public enum Operator {
    /**
     * IS_ANY_VALUE makes TimeRange.contains accept every date; BETWEEN checks the range's bounds.
     */
    IS_ANY_VALUE, BETWEEN
}
