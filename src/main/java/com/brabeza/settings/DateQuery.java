/*
 * Thin front over RangeQuery: show asks with the given kind, and getResult and getDate read the
 * outcome and the start date afterwards.
 */
package com.brabeza.settings;

import java.awt.Frame;
import java.util.Date;

/**
 * Modal picker of one date.
 */
public class DateQuery {

    public static void show(Frame owner, int kind) {
        RangeQuery.ask(owner, kind);
    }

    public static int getResult() {
        return RangeQuery.getResult();
    }

    public static Date getDate() {
        return RangeQuery.getStart();
    }
}
