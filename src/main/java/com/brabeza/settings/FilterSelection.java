package com.brabeza.settings;

/**
 * A selection the filter toolbar remembers.
 */
public class FilterSelection {
}
