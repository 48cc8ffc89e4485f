package com.brabeza.settings;

/**
 * One column of the project table: its model index and identifier.
 */
public class ColumnInfo {
    public int headerValue;
    public Object identifier;

    public ColumnInfo(int headerValue, Object identifier) {
        this.headerValue = headerValue;
        this.identifier = identifier;
    }
}
