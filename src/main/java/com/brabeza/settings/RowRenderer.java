/*
 * Formats Date cells with DateFormats.formatDefault and passes every other value, null included,
 * to the standard renderer, which shows null as empty text.
 */
package com.brabeza.settings;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the project table's cells, dates in the default date format.
 */
public class RowRenderer extends DefaultTableCellRenderer {

    public RowRenderer(ProjectTableModel model) {
    }

    @Override
    protected void setValue(Object value) {
        super.setValue(value instanceof Date ? DateFormats.formatDefault((Date) value) : value);
    }
}
