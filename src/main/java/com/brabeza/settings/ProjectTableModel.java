/*
 * Presents a project's entries as table rows and shows some of five columns, chosen by a bit mask
 * in which bit n stands for COLUMNS[n]; update rebuilds the list of shown columns and tells the
 * table to redraw.
 */
package com.brabeza.settings;

import javax.swing.table.AbstractTableModel;

import com.brabeza.LogEntry;

/**
 * Table model over a project's entries; the columns are the entry's fields whose bit the mask sets.
 */
public class ProjectTableModel extends AbstractTableModel implements ViewModel {
    static final String[] COLUMNS = {"Date", "Status", "Type", "Level", "Resource"};

    private final Project project;
    /**
     * Maps each visible column to its index in COLUMNS; all five are shown at first.
     */
    private int[] shown = {0, 1, 2, 3, 4};

    public ProjectTableModel(Project project) {
        this.project = project;
    }

    public void update(int filterMask) {
        // Masking to five bits sizes the array, so higher bits are ignored; 21 (binary 10101)
        // shows Date, Type and Resource, and 0 shows no columns.
        shown = new int[Integer.bitCount(filterMask & ((1 << COLUMNS.length) - 1))];
        for (int field = 0, i = 0; field < COLUMNS.length; field++) {
            if ((filterMask & (1 << field)) != 0) {
                shown[i++] = field;
            }
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return project.entries.size();
    }

    public int getColumnCount() {
        return shown.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[shown[column]];
    }

    public ColumnInfo getColumnInfo(int index) {
        return new ColumnInfo(index, COLUMNS[shown[index]]);
    }

    public Object getValueAt(int row, int column) {
        LogEntry entry = project.entries.get(row);
        // Switches on the field, not on the visible column, so the cases follow the order of
        // COLUMNS.
        switch (shown[column]) {
            case 0:
                return entry.getDate();
            case 1:
                return entry.getStatus();
            case 2:
                return entry.getType();
            case 3:
                return entry.getLevel();
            default:
                return entry.getResource();
        }
    }

    /**
     * @return the highest level of the entries shown
     */
    public int getLevelCount() {
        // Starts from 0, so an empty project, or one with only negative levels, gives 0.
        int highest = 0;
        for (LogEntry entry : project.entries) {
            highest = Math.max(highest, entry.getLevel());
        }
        return highest;
    }
}
