/*
 * Prints the main window's table. pageFormat turns the page setup into paper and margins,
 * printable wraps the table's own printable with the setup's scale, mode, header and footer, and
 * print sends both through a printer job. PrintPreview calls the same two methods, so the preview
 * matches the printout.
 */
package com.brabeza.settings;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.JTable;

/**
 * Prints the main table with the page setup.
 */
public class PrintService {

    /**
     * Prints to the default printer; where there is none, says so.
     */
    public static void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Without a default printer there is no service, so the user is told and nothing else
        // runs.
        if (job.getPrintService() == null) {
            Alerts.showError("No printer is available.");
            return;
        }
        PageSetupDialog setup = new PageSetupDialog();
        job.setPrintable(printable(setup), pageFormat(setup));
        job.setCopies(setup.getCopies());
        try {
            job.print();
        } catch (PrinterException e) {
            Alerts.showError(e.getMessage());
        }
    }

    /**
     * The paper and margins of the page setup; the default page where it names no paper.
     */
    static PageFormat pageFormat(PageSetupDialog setup) {
        PageFormat format = new PageFormat();
        if (setup.getPaperWidth() > 0 && setup.getPaperHeight() > 0) {
            Paper paper = new Paper();
            paper.setSize(setup.getPaperWidth(), setup.getPaperHeight());
            paper.setImageableArea(setup.getLeftMargin(), setup.getTopMargin(), setup.getRightMargin(), setup.getBottomMargin());
            format.setPaper(paper);
        }
        return format;
    }

    /**
     * The main table's pages: fitted to the width or at the scale, with the headers and footers asked for.
     */
    static Printable printable(PageSetupDialog setup) {
        // The percentage becomes a factor: 150 gives 1.5, and 0 or less falls back to 1.
        double scale = setup.getScalePercent() > 0 ? setup.getScalePercent() / 100.0 : 1;
        // The header takes the window title as it is now, read as a MessageFormat pattern; the
        // footer's {0} is the page number.
        Printable table = AppContext.mainFrame.getTable().getPrintable(
                setup.getFitWidth() > 0 ? JTable.PrintMode.FIT_WIDTH : JTable.PrintMode.NORMAL,
                setup.isPrintHeaders() ? new MessageFormat(AppContext.mainFrame.getTitle()) : null,
                setup.isPrintFooters() ? new MessageFormat("{0}") : null);
        return (graphics, format, pageIndex) -> {
            ((Graphics2D) graphics).scale(scale, scale);
            return table.print(graphics, format, pageIndex);
        };
    }
}
