/*
 * Holds one row of the model, with fields set only by the constructor. The table reads these
 * fields, AppContext.passes filters on them, and Settings.save writes them out tab-separated in
 * constructor order.
 */
package com.brabeza;

import java.util.Date;

/**
 * One entry of the model, as the project table shows it.
 */
public class LogEntry {
    private final Date date;
    private final String status;
    private final String type;
    private final int level;
    private final String resource;

    public LogEntry(Date date, String status, String type, int level, String resource) {
        this.date = date;
        this.status = status;
        this.type = type;
        this.level = level;
        this.resource = resource;
    }

    public Date getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getResource() {
        return resource;
    }
}
