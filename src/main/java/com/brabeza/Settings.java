/*
 * Holds the program's model: the entry list, the resource names and the hidden column indexes.
 * Each getter returns the live collection, so callers change the model in place. The class also
 * writes date filters as text that TimeRange.parse reads back, and saves the entries to a file.
 */
package com.brabeza;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/**
 * The program's model: its entries, named resources, hidden columns and date format.
 */
public class Settings {
    private static String fontName = null;

    private final LinkedList<LogEntry> entries = new LinkedList<LogEntry>();
    /**
     * The TreeSet keeps names sorted and drops duplicates.
     */
    private final Set<String> resourceNames = new TreeSet<String>();
    private final ArrayList<Integer> hiddenIndexes = new ArrayList<Integer>();
    private final boolean flag = false;
    private final DateFormatSettings dateFormat = DateFormatSettings.DD_MM_YY;

    /**
     * Writes time ranges in a fixed, locale-free form that TimeRange.parse reads back.
     */
    public String formatRanges(LinkedList<TimeRange> ranges) {
        StringBuilder text = new StringBuilder();
        for (TimeRange range : ranges) {
            // The separator goes only between ranges. An empty list gives an empty string, and a
            // bounded range followed by an unbounded one gives "8 BETWEEN a b true;10 IS_ANY_VALUE
            // - - true", where a and b are millisecond values.
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(range.format());
        }
        return text.toString();
    }

    public int getFirstDayOfWeek() {
        // This is read from the default locale's calendar on every call, not stored in the model.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    public LinkedList<LogEntry> getEntries() {
        return entries;
    }

    public Set<String> getResourceNames() {
        return resourceNames;
    }

    public DateFormatSettings getDateFormat() {
        return dateFormat;
    }

    public ArrayList<Integer> getHiddenIndexes() {
        return hiddenIndexes;
    }

    public boolean isFlagSet() {
        return flag;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * Writes the entries to the file, one line each, their fields tab-separated.
     */
    public void save(String path) throws SaveException {
        // try-with-resources closes the writer even when a write fails. A path that cannot be
        // opened throws an IOException, which is then wrapped in a SaveException.
        try (PrintWriter out = new PrintWriter(new FileWriter(path))) {
            for (LogEntry entry : entries) {
                // Dates are written as epoch milliseconds, so the file does not depend on locale
                // or date format.
                out.println(entry.getDate().getTime() + "\t" + entry.getStatus() + "\t" + entry.getType()
                        + "\t" + entry.getLevel() + "\t" + entry.getResource());
            }
            // PrintWriter swallows its IOExceptions and only sets an error flag, so this check
            // turns a failed write into a SaveException.
            if (out.checkError()) {
                throw new IOException(path);
            }
        } catch (IOException e) {
            throw new SaveException(e);
        }
    }
}
