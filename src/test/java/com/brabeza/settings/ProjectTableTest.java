/*
 * Tests the table's menu actions on three entries added before each test. Copy puts a contiguous
 * selection on the system clipboard as text, hidden indexes take columns out of the table, and
 * export writes the model to the file that Ui answers the save dialog with. The results are read
 * back from the clipboard, the file and the records in the program log.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.LogEntry;
import com.brabeza.Settings;

public class ProjectTableTest {
    /**
     * A new folder for each test, removed after the test, holds the export files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppContext window;
    private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    @Before
    public void showThreeEntries() throws Exception {
        window = Ui.window();
        // Entry i gets the texts si and ti, level i and resource ri, so each cell shows which row
        // and column it came from.
        for (int i = 1; i <= 3; i++) {
            AppContext.getSettings().getEntries().add(new LogEntry(new Date(), "s" + i, "t" + i, i, "r" + i));
        }
        Ui.run(AppContext::refresh);
    }

    @After
    public void clearTheModel() throws Exception {
        // Ui.window writes -1 into the settings store again before the model is cleared.
        Ui.window();
        AppContext.getSettings().getEntries().clear();
        Ui.run(AppContext::refresh);
    }

    /**
     * Clicks the first menu item with exactly this text and returns the dialogs it showed; a
     * missing item fails the test with the text as its message.
     */
    private List<String> menu(String text) throws Exception {
        for (JMenuItem item : Ui.findAll(window.getJMenuBar(), JMenuItem.class)) {
            if (item.getText().equals(text)) {
                return Ui.run(item::doClick);
            }
        }
        throw new AssertionError(text);
    }

    private String clipboardText() throws Exception {
        return (String) clipboard.getData(DataFlavor.stringFlavor);
    }

    @Test
    public void copyPutsAContiguousSelectionOnTheClipboard() throws Exception {
        Ui.run(() -> {
            // Rows 0 to 1 and columns 0 to 2 are copied as one line per row, with the cells joined
            // by tabs and each line ending in a newline.
            window.table.setRowSelectionInterval(0, 1);
            window.table.setColumnSelectionInterval(0, 2);
        });
        assertEquals(Arrays.asList(), menu("Copy"));
        assertEquals("\ts1\tt1\n\ts2\tt2\n", clipboardText());

        // Rows 0 and 2 have a gap between them, so Copy warns and leaves the text that was put on
        // the clipboard just before.
        clipboard.setContents(new StringSelection("unchanged"), null);
        Ui.run(() -> {
            window.table.setRowSelectionInterval(0, 0);
            window.table.addRowSelectionInterval(2, 2);
        });
        assertEquals(Arrays.asList(JOptionPane.WARNING_MESSAGE + ":"), menu("Copy"));
        assertEquals("unchanged", clipboardText());
    }

    @Test
    public void hiddenIndexesTakeTheirColumnsOutOfTheTable() throws Exception {
        Settings proposed = new Settings();
        // With index 1 hidden, the table keeps four columns, and the type text t1 moves to column
        // 1.
        proposed.getHiddenIndexes().add(1);
        new UiHelper().applySettings(proposed);
        try {
            Ui.run(AppContext::refresh);
            List<Object> names = new ArrayList<Object>();
            for (int i = 0; i < window.table.getColumnCount(); i++) {
                names.add(window.table.getColumnModel().getColumn(i).getIdentifier());
            }
            assertEquals(Arrays.asList("Date", "Type", "Level", "Resource"), names);
            assertEquals("t1", window.table.getValueAt(0, 1));
        } finally {
            // Whatever the outcome, the current settings are applied again, so the hidden column
            // returns for the later tests.
            new UiHelper().applySettings(AppContext.getSettings());
        }
    }

    @Test
    public void exportWritesTheModelToTheChosenFileOrReportsTheFailure() throws Exception {
        try (Ui.Log log = new Ui.Log()) {
            // Ui answers the save dialog with this file; the written file gets DescriptionOption's
            // extension added to the chosen name.
            Ui.chosenFile = new File(folder.getRoot(), "model.txt");
            menu("Export settings...");
            File written = new File(folder.getRoot(), "model.txt" + new DescriptionOption().getExtension());
            // One line for each of the three entries; the first ends with s1, t1, level 1 and r1,
            // joined by tabs.
            assertEquals(3, Files.readAllLines(written.toPath()).size());
            assertTrue(Files.readAllLines(written.toPath()).get(0).endsWith("\ts1\tt1\t1\tr1"));
            assertTrue(logged(log, Level.INFO, written.getPath()));

            log.records.clear();
            // A folder that does not exist makes the write fail: the log gets a SEVERE record with
            // empty text and no INFO record naming the file.
            Ui.chosenFile = new File(folder.getRoot(), "missing/model.txt");
            menu("Export settings...");
            assertTrue(logged(log, Level.SEVERE, ""));
            assertFalse(logged(log, Level.INFO, Ui.chosenFile.getPath() + "."));
        }
    }

    /**
     * The message has to match in full, so a record that only contains the text does not count.
     */
    private static boolean logged(Ui.Log log, Level level, String text) {
        for (LogRecord record : log.records) {
            if (record.getLevel() == level && record.getMessage().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theExportFilterTakesFoldersAndItsExtension() throws Exception {
        DescriptionOption filter = new DescriptionOption();
        // The filter accepts a folder, so the user can move through folders, and files with its
        // own extension, but not a .txt file.
        assertTrue(filter.accept(folder.getRoot()));
        assertTrue(filter.accept(new File("entries" + filter.getExtension())));
        assertFalse(filter.accept(folder.newFile("entries.txt")));
    }
}
