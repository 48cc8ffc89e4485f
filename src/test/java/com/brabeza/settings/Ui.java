/*
 * Helpers that let the tests drive Swing from the test thread: a main window opened once and
 * shared by all tests, run for actions that may show modal dialogs, lookups of components and
 * buttons in the component tree, and a handler that collects log records. run polls the open
 * windows while the action is still running on the event thread, so it must be called from another
 * thread.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the main window as the start opens it, and actions whose modal dialogs the test closes.
 */
final class Ui {
    /** Where the save dialog points, when an action shows one. */
    static File chosenFile = null;

    /**
     * Opens the main window once for all tests, as the start does behind the licence check, and puts -1
     * into the settings store, so that the settings that are numbers parse.
     */
    static AppContext window() throws Exception {
        // The store is read before the window opens, and the window is opened only while mainFrame
        // is null, so later calls reuse it.
        if (AppContext.mainFrame == null) {
            SettingsStore.getSetting("");
            SwingUtilities.invokeAndWait(AppContext::open);
        }
        // Written on every call, so a test that changed the setting does not pass its value on to
        // the next test.
        SettingsStore.setSetting("", "-1");
        return AppContext.mainFrame;
    }

    /**
     * Runs the action on the event thread; closes the message dialogs it shows and answers a save dialog
     * with chosenFile.
     * @return the dialogs' message type and text, as "type:text"
     */
    static List<String> run(Runnable action) throws Exception {
        // A failure on the event thread is kept here and thrown again on the test thread, where
        // JUnit sees it.
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        final boolean[] done = {false};
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                done[0] = true;
            }
        });
        List<String> shown = new ArrayList<String>();
        // A modal dialog blocks the action until it is closed, so the loop keeps closing dialogs
        // until the action ends or 30 seconds have passed.
        long until = System.currentTimeMillis() + 30000;
        while (!done[0]) {
            assertTrue("the action did not end", System.currentTimeMillis() < until);
            for (Window w : Window.getWindows()) {
                // Only dialogs that are showing are looked at; the main window and the page setup
                // frame are skipped.
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                JOptionPane pane = find(w, JOptionPane.class);
                JFileChooser chooser = find(w, JFileChooser.class);
                if (pane != null) {
                    // The text is the number of the message type and the message joined by a
                    // colon, e.g. "0:" for an error with empty text.
                    shown.add(pane.getMessageType() + ":" + pane.getMessage());
                    // Disposing the dialog ends its modal loop, so the action can go on.
                    SwingUtilities.invokeAndWait(w::dispose);
                } else if (chooser != null) {
                    SwingUtilities.invokeAndWait(() -> {
                        chooser.setSelectedFile(chosenFile);
                        chooser.approveSelection();
                    });
                }
            }
            Thread.sleep(20);
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return shown;
    }

    /**
     * The first match in depth-first order, with the component itself first, or null when there is
     * none.
     */
    static <T> T find(Component c, Class<T> type) {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        // The items of a JMenu sit in its popup menu rather than among its children, so they are
        // reached through getMenuComponents.
        if (c instanceof javax.swing.JMenu) {
            for (Component child : ((javax.swing.JMenu) c).getMenuComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    /**
     * The button in the container that the listener type serves.
     */
    static AbstractButton button(Container c, Class<?> listenerType) {
        // Buttons are matched by the type of their action listener, so buttons without text or
        // name can be found; null when no button has such a listener.
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            for (Object listener : b.getActionListeners()) {
                if (listenerType.isInstance(listener)) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The records the program log gets while it is attached.
     */
    static class Log extends Handler implements AutoCloseable {
        final List<LogRecord> records = new ArrayList<LogRecord>();

        Log() {
            // The handler is added when it is built and removed in close, so with
            // try-with-resources it sees only the records logged inside the block.
            Alerts.log.addHandler(this);
        }

        @Override
        public void publish(LogRecord record) {
            records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
            Alerts.log.removeHandler(this);
        }
    }
}
