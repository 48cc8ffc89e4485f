/*
 * Mutable pair of a column's model index and identifier; both public fields can be changed after
 * construction.
 */
package com.brabeza.settings;

/**
 * One column of the project table: its model index and identifier.
 */
public class ColumnInfo {
    public int modelIndex;
    public Object identifier;

    public ColumnInfo(int modelIndex, Object identifier) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
    }
}
