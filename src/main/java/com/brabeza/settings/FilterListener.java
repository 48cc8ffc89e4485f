/*
 * Registry forwards each applied filter change, with its list of changes, and each new entry list
 * to every registered implementation.
 */
package com.brabeza.settings;

import java.util.List;

import com.brabeza.FilterChange;
import com.brabeza.LogEntry;

/**
 * Told of applied filter changes and of changed entries.
 */
public interface FilterListener {
    void filtersChanged(FilterChange change, List<FilterChange> changes);

    void entriesChanged(List<LogEntry> entries);
}
