/*
 * Asks in a modal dialog for a start date and, when more than one date is wanted, an end date, and
 * keeps the outcome in static fields that callers read after ask returns. The fields are shared,
 * so each call replaces the previous answer.
 */
package com.brabeza.settings;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Modal picker of a date range, typed in the default date format.
 */
public class RangeQuery {
    private static int result = 0;
    private static Date start = null;
    private static Date end = null;

    public static void show(Frame owner) {
        ask(owner, DateField2.RANGE);
    }

    /**
     * Asks for one date, or for two; the result is 1 when they were given with OK.
     */
    static void ask(Frame owner, int dates) {
        final JDialog dialog = new JDialog(owner, true);
        final DateField startField = new DateField(dialog, null);
        final DateField endField = new DateField(dialog, null);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        // Reset before the dialog shows, so Cancel or closing the window leaves 0 while start and
        // end keep their earlier dates.
        result = 0;
        ok.addActionListener(e -> {
            try {
                start = DateFormats.defaultFormatter().parse(startField.getText());
                // With one date the end equals the start, so callers can treat the answer as a
                // one-day range.
                end = dates > 1 ? DateFormats.defaultFormatter().parse(endField.getText()) : start;
                result = 1;
                dialog.dispose();
            } catch (ParseException ex) {
                Alerts.showWarning(ex.getMessage());
            }
        });
        cancel.addActionListener(e -> dialog.dispose());
        dialog.getContentPane().setLayout(new FlowLayout());
        dialog.add(startField);
        if (dates > 1) {
            dialog.add(endField);
        }
        dialog.add(ok);
        dialog.add(cancel);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // Blocks until dispose because the dialog is modal, so the result is set by the time ask
        // returns.
        dialog.setVisible(true);
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
