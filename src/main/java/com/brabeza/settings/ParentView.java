/*
 * Lets code reach the project and the table that shows it through their owning view.
 */
package com.brabeza.settings;

/**
 * The view that owns the project table.
 */
public interface ParentView {
    Project getProject();

    FormattedTable getTable();
}
