/*
 * Fixes the order of filter values: each constant's ordinal is its index in a value list.
 */
package com.brabeza.settings;

/**
 * The filter toolbar's fields, in the order of its filter values.
 */
public enum FilterField {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
