/*
 * The main window and the program-wide static state. main checks the licence and then calls open
 * on the Swing event thread. open builds the model, connects the server, creates the window,
 * restores stored filter state and refreshes. refresh rebuilds the project's shown entries from
 * the model through the filter bar's values and rebuilds the table columns. refresh, beginAction,
 * endAction and submit rely on mainFrame, settings and server, so open must run first.
 */
package com.brabeza.settings;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.FilterChange;
import com.brabeza.LogEntry;
import com.brabeza.PeriodUnit;
import com.brabeza.Settings;
import com.brabeza.TimeRange;

/**
 * The main window and the program's context.
 */
public class AppContext extends JFrame implements FilterHost, ParentView {
    /** The number the licence file must carry. */
    static final int LICENCE_CHECK = 70412;

    public static AppContext mainFrame = null;
    public static Frame mainWindow = null;
    public static PrintPreview previewWindow = null;
    public static boolean toggleFlag = false;
    public static boolean countActions = false;
    public static boolean reverseDates = false;
    static boolean busy = false;

    private static Settings settings = null;
    private static FilterServer server = null;

    final Project project = new Project();
    final FormattedTable table;
    final FilterToolBar filterBar;
    final EntryDialog entryPanel;
    final FilterChange source = new FilterChange();
    final JLabel statusLine = new JLabel(" ");

    public static void main(String[] args) {
        // A failed check exits with status 1 before any window is made.
        if (!UiHelper.checkLicense(false, LICENCE_CHECK, true)) {
            System.exit(1);
        }
        // Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            open();
            EntryDialog.checkTrial();
        });
    }

    /**
     * Opens the main window on the settings model, connected to the server.
     */
    static AppContext open() {
        // settings and server are assigned before the window is built, and mainFrame before
        // refresh, which reads both.
        settings = new Settings();
        new UiHelper().applySettings(settings);
        server = FilterServer.connect();
        mainFrame = new AppContext();
        mainWindow = mainFrame;
        // A null result means nothing is stored, and the filter bar keeps its defaults.
        FilterState stored = server.latest(Client.getInstance().getCurrent().getId());
        if (stored != null) {
            mainFrame.filterBar.setState(stored);
        }
        // Refreshing before setVisible makes the window show filtered entries the first time it
        // appears.
        refresh();
        mainFrame.setVisible(true);
        return mainFrame;
    }

    private AppContext() {
        super("Project");
        table = new FormattedTable(this);
        // The filter bar takes table.model, so the table is built first.
        filterBar = new FilterToolBar("Filter", this, table.model);
        entryPanel = new EntryDialog(new Dimension(700, 190), 1, 5);
        // The entry panel edits this window's FilterChange.
        EntryDialog.setSource(source);

        JPanel comment = new JPanel(new FlowLayout(FlowLayout.LEFT));
        comment.add(new JLabel("Comment"));
        // CommentField.field is static, so there is a single comment field shared program-wide.
        comment.add(CommentField.field);
        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
        south.add(entryPanel);
        south.add(comment);
        south.add(statusLine);

        getContentPane().add(filterBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);

        JMenu file = new JMenu("File");
        addItem(file, "Options...", e -> OptionsDialog.showDialog(mainWindow));
        addItem(file, "Page setup...", e -> new PageSetupDialog().showDialog(this));
        addItem(file, "Print preview", e -> showPreview());
        addItem(file, "Print", e -> PrintService.print());
        addItem(file, "Export settings...", e -> UiHelper.exportSettings());
        JMenu edit = new JMenu("Edit");
        addItem(edit, "Copy", e -> table.copySelectionToClipboard());
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(edit);
        setJMenuBar(menuBar);

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 600);
    }

    private static void addItem(JMenu menu, String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        menu.add(item);
    }

    static void showPreview() {
        // The preview is created once and reused, and each showing starts again at page 0.
        if (previewWindow == null) {
            previewWindow = new PrintPreview();
        }
        previewWindow.setPageIndex(0);
        previewWindow.refresh();
        previewWindow.update();
        previewWindow.setVisible(true);
    }

    public static Settings getSettings() {
        return settings;
    }

    /**
     * This returns the same model as getSettings.
     */
    public static Settings getModel() {
        return settings;
    }

    /**
     * @return the unit the program counts in
     */
    public static PeriodUnit getRate() {
        // Fixed at hours, so PeriodAmount values are shown converted to hours.
        return PeriodUnit.HOURS;
    }

    public static String getBaseDir() {
        // The trailing separator lets callers append a file name directly.
        return System.getProperty("user.dir") + File.separator;
    }

    public static String getLookAndFeelName() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static void commitChanges() {
        SettingsStore.flushSettings();
    }

    public static void refresh() {
        refresh(false);
    }

    /**
     * Rebuilds the table from the entries that pass the filter values.
     * @param entriesChanged whether the entries' listeners are told too
     */
    public static void refresh(boolean entriesChanged) {
        Registry registry = Registry.getInstance();
        registry.refreshStarted();
        // Only the project's shown list is cleared and refilled; the model's entries are never
        // removed.
        mainFrame.project.entries.clear();
        for (LogEntry entry : settings.getEntries()) {
            if (passes(entry, mainFrame.filterBar.getFilterValues())) {
                mainFrame.project.entries.add(entry);
            }
        }
        int mask = 0;
        for (int i = 0; i < ProjectTableModel.COLUMNS.length; i++) {
            if (UiHelper.isIndexVisible(i)) {
                // Bit i marks column i as visible. For example, with columns 0 and 2 visible the
                // mask is 0b101 = 5. An int holds at most 32 columns.
                mask |= 1 << i;
            }
        }
        mainFrame.table.rebuildColumns(mask);
        if (entriesChanged) {
            // Listeners get the whole model list, not the filtered one.
            registry.entriesChanged(settings.getEntries());
        }
        registry.refreshFinished();
    }

    private static boolean passes(LogEntry entry, ArrayList<String> values) {
        // An entry passes only when every field matches. A filter value matches when it equals its
        // "any" value or exactly equals the entry's field, and the level is compared as decimal
        // text.
        return matches(values.get(FilterField.STATUS.ordinal()), FilterToolBar.STATUS_ANY, entry.getStatus())
                && matches(values.get(FilterField.TYPE.ordinal()), FilterToolBar.TYPE_ANY, entry.getType())
                && matches(values.get(FilterField.LEVEL.ordinal()), FilterToolBar.LEVEL_ANY, Integer.toString(entry.getLevel()))
                && matches(values.get(FilterField.RESOURCE.ordinal()), FilterToolBar.RESOURCE_ANY, entry.getResource())
                && inRanges(values.get(FilterField.DATE.ordinal()), entry.getDate());
    }

    private static boolean matches(String value, String anyValue, String actual) {
        // The comparison is exact and case-sensitive, and value must not be null.
        return value.equals(anyValue) || value.equals(actual);
    }

    private static boolean inRanges(String value, Date date) {
        // Any other value is Settings.formatRanges text, parsed again for each entry. An empty
        // range list rejects the entry.
        if (value.equals(FilterToolBar.DATE_ANY)) {
            return true;
        }
        for (TimeRange range : TimeRange.parse(value, false, settings)) {
            if (range.contains(date)) {
                return true;
            }
        }
        return false;
    }

    public void update(boolean entriesChanged, FilterToolBar source) {
        refresh(entriesChanged);
    }

    public static void beginAction() {
        // beginAction and endAction are meant to be paired, so the wait cursor is reset
        // afterwards.
        busy = true;
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endAction() {
        busy = false;
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    public static void report(String text) {
        Alerts.log(10, text);
    }

    /**
     * @return whether the main window is connected to the server
     */
    public static boolean isOnline() {
        // True once open has stored a non-null FilterServer.connect result.
        return server != null;
    }

    public static void submit(Request request) {
        // Needs open to have run first; otherwise server is null.
        server.submit(request);
    }

    public Project getProject() {
        return project;
    }

    public FormattedTable getTable() {
        return table;
    }
}
