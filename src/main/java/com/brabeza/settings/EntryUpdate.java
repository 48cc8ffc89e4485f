/*
 * Collects the entry panel's values and merges alternatives. The start is startDate or else date,
 * the end is endDate or else stopDate, and the period is amount, then interval, then length. apply
 * checks these and writes them into a FilterChange before telling the Registry, and getSummary
 * describes them.
 */
package com.brabeza.settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.FilterChange;
import com.brabeza.PeriodAmount;

/**
 * What the entry panel set, checked and then written into its source.
 */
public class EntryUpdate {
    private FilterChange source = null;
    private String comment = "";
    private Date date = null;
    private Date endDate = null;
    private Date startDate = null;
    private Date stopDate = null;
    private PeriodAmount amount = null;
    private PeriodAmount interval = null;
    private PeriodAmount length = null;
    /**
     * Kept as an Integer so that an unset count (null) differs from 0; apply writes 0 when it is
     * unset.
     */
    private Integer count = null;

    public void setSource(FilterChange source) {
        this.source = source;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStopDate(Date stopDate) {
        this.stopDate = stopDate;
    }

    public void setAmount(PeriodAmount amount) {
        this.amount = amount;
    }

    public void setInterval(PeriodAmount interval) {
        this.interval = interval;
    }

    public void setLength(PeriodAmount length) {
        this.length = length;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private Date start() {
        // startDate wins when both are set, and date is used only when startDate is null.
        return startDate != null ? startDate : date;
    }

    private Date end() {
        return endDate != null ? endDate : stopDate;
    }

    private PeriodAmount period() {
        return amount != null ? amount : interval != null ? interval : length;
    }

    /**
     * Checks the update and, where it is good, writes it into the source and tells the filter listeners.
     * @return the problems found; empty when the update was applied
     */
    public ArrayList<String> apply(FilterChange source) {
        ArrayList<String> problems = new ArrayList<String>();
        // Checked only when both ends are set. before is strict, so equal start and end pass.
        if (start() != null && end() != null && end().before(start())) {
            problems.add("The end is before the start.");
        }
        // A count of 0 or less is rejected, but an unset count passes.
        if (count != null && count <= 0) {
            problems.add("The count must be above zero.");
        }
        if (period() != null && period().getAmount() <= 0) {
            problems.add("The amount must be above zero.");
        }
        // All problems are gathered before anything is written, so a failing update leaves source
        // untouched and tells no listeners.
        if (problems.isEmpty()) {
            // The source passed in is the one written here.
            source.start = start();
            source.end = end();
            source.amount = period();
            source.count = count != null ? count : 0;
            source.comment = comment;
            List<FilterChange> changes = new ArrayList<FilterChange>();
            changes.add(source);
            // Listeners receive the changed source and a one-element list that holds it.
            Registry.getInstance().filtersChanged(source, changes);
        }
        return problems;
    }

    /**
     * @return what the update sets
     */
    public String getSummary() {
        // For example, with both dates, 3 days at an hours rate, and count 2, this gives "start -
        // end, 3.0 days (72.0 hours), 2 times".
        StringBuilder summary = new StringBuilder(DateFormats.formatDefault(start()));
        if (end() != null) {
            summary.append(" - ").append(DateFormats.formatDefault(end()));
        }
        if (period() != null) {
            summary.append(", ").append(period());
        }
        if (count != null) {
            summary.append(", ").append(count).append(" times");
        }
        return summary.toString();
    }
}
