/*
 * Holds the log entries whose count and order give the project table's rows.
 */
package com.brabeza.settings;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.LogEntry;

/**
 * The entries the project table shows.
 */
public class Project {
    /** Flow flag of the table; when non-zero, its loops stop early. */
    public static int flag;

    final List<LogEntry> entries = new ArrayList<LogEntry>();
}
