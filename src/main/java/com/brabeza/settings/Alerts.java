/*
 * Sends messages to a dialog, the status line or the "com.brabeza" logger. The integer level maps
 * so that 30 and above is an error, 20 to 29 a warning, and anything lower information. The many
 * short methods only fix a level or forward to show or log.
 */
package com.brabeza.settings;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Messages to the user and to the program log. Levels: 10 information, 20 warning, 30 error.
 */
public class Alerts {
    static final Logger log = Logger.getLogger("com.brabeza");

    /**
     * Shows a message dialog over the main window.
     */
    public static void show(int level, String text) {
        // For example, level 25 gives WARNING_MESSAGE.
        int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        // mainWindow is null until AppContext.open sets it, and JOptionPane then uses its default
        // frame.
        JOptionPane.showMessageDialog(AppContext.mainWindow, text, "", type);
    }

    public static void showError(String text) {
        show(30, text);
    }

    public static void showWarning(String text) {
        show(20, text);
    }

    public static void showNotice(int level, String text) {
        show(level, text);
    }

    /**
     * Writes the main window's status line.
     */
    public static void showStatus(int level, String text) {
        // Before the main window exists, the status line is skipped but the message is still
        // logged.
        if (AppContext.mainFrame != null) {
            AppContext.mainFrame.statusLine.setText(text);
        }
        log(level, text);
    }

    public static void status(int level, String text) {
        showStatus(level, text);
    }

    /**
     * Writes the program log.
     */
    public static void log(int level, String text) {
        // For example, level 10 logs at INFO.
        log.log(level >= 30 ? Level.SEVERE : level >= 20 ? Level.WARNING : Level.INFO, text);
    }

    public static void report(int level, String text) {
        log(level, text);
    }

    public static void error(String text) {
        log(30, text);
    }

    public static void warn(String text) {
        log(20, text);
    }

    public static void info(String text) {
        log(10, text);
    }

    public static void notice(String text) {
        log(10, text);
    }
}
