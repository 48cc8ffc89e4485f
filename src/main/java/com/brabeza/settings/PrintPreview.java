/*
 * Draws one page of the table printout in a scrollable window. refresh reads the page setup into a
 * page format and a printable, update sizes the page panel and repaints it, and paintComponent has
 * the printable draw the chosen page. refresh must run before update or any paint, because both
 * fields start null.
 */
package com.brabeza.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one page of the printout that PrintService would print.
 */
public class PrintPreview extends JFrame {
    int pageIndex = 0;
    PageFormat format = null;
    private Printable printable = null;

    private final JPanel page = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Color.WHITE);
            // Paints the page white first, since the printable draws only the table onto it.
            g.fillRect(0, 0, getWidth(), getHeight());
            try {
                // A page index past the end returns NO_SUCH_PAGE, which is ignored, so the page
                // stays blank.
                printable.print(g, format, pageIndex);
            } catch (PrinterException e) {
                Alerts.error(e.getMessage());
            }
        }
    };

    public PrintPreview() {
        super("Print preview");
        getContentPane().add(new JScrollPane(page));
        setSize(640, 800);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Reads the page setup again.
     */
    public void refresh() {
        PageSetupDialog setup = new PageSetupDialog();
        format = PrintService.pageFormat(setup);
        printable = PrintService.printable(setup);
    }

    /**
     * Shows the page anew.
     */
    public void update() {
        // Sizes the panel at one pixel per point of page, so a page larger than the 640 by 800
        // window scrolls.
        page.setPreferredSize(new Dimension((int) format.getWidth(), (int) format.getHeight()));
        page.revalidate();
        page.repaint();
    }
}
