/*
 * Presents a Swing page-setup window for paper size, orientation, margins, scaling and header,
 * footer and paper-source options, backed by values kept in SettingsStore and a paper list read
 * from an XML file. The constructor and showDialog both call loadSettings, which reloads the
 * static paper list through loadEntries and copies each stored value into instance fields;
 * populateFields then pushes those fields into the controls. The button listeners lead through the
 * static handle methods into confirm, applyAndPreview, applyAndPrint or revertToPrevious, and the
 * first three begin with readFields, which turns the controls back into point values and saves
 * them only when no number failed to parse. The paper list is static and shared by all instances,
 * with cachedEntries holding the last non-empty list as a fallback when the file cannot be opened.
 */
package com.brabeza.settings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Path of the XML paper list, set once in the static initializer from UiHelper.getUserDir()
     * plus a fixed suffix; loadEntries opens it again on every call.
     */
    private static final String configPath;
    /**
     * readFields sets this to 0 for a landscape page with a positive width and to 1 otherwise (the
     * 0 case only while DebugFlags.active is zero), then saves it with the other settings;
     * loadSettings reads it back, while revertToPrevious leaves it as it is.
     */
    private int copies = 0;
    /**
     * Snapshot made at the end of showDialog by building a fresh instance, whose constructor runs
     * loadSettings, so it holds the stored values the user started from. It stays null until
     * showDialog has run once, and revertToPrevious reads it, so cancel only works after a show.
     */
    private PageSetupDialog previous = null;
    /**
     * Static paper list shared by all instances; loadEntries replaces it on each call and
     * loadSettings assigns the result back. buildPaperNames fills the combo in list order and
     * readFields indexes this list with the combo's selected position, so the two must keep the
     * same order.
     */
    private static ArrayList<PaperEntry> entries;
    /**
     * Last list loadEntries produced that held at least one paper; it is used instead of the file
     * when the file cannot be opened.
     */
    private static ArrayList<PaperEntry> cachedEntries;
    /**
     * Margins are kept in points, 72 per inch. leftMargin and topMargin are plain offsets, but
     * rightMargin and bottomMargin hold the width and height left over after both margins, as
     * readFields computes them and populateFields turns them back.
     */
    private double leftMargin = 0.0;
    private double topMargin = 0.0;
    private double bottomMargin = 0.0;
    private double rightMargin = 0.0;
    /**
     * Paper size in points taken from the selected PaperEntry and swapped by readFields for
     * landscape; populateFields treats a width greater than the height as landscape.
     */
    private double paperWidth = 0.0;
    private double paperHeight = 0.0;
    /**
     * Selected combo position kept as text, because SettingsStore stores strings; populateFields
     * parses it to select the paper.
     */
    private String paperIndex = "";
    /**
     * Holds one of three mode values that readFields assigns: a scale value obtained through
     * Messages.get, or one of two raw stringTable entries for fit by width and fit by height.
     * populateFields compares against the same values.
     */
    private String sizeMode = "";
    /**
     * Percentage read from scaleField; the field is given a RangeVerifier built with the bounds 1
     * and 100.
     */
    private int scalePercent = 0;
    /**
     * fitField serves both fit values: fitUnitCombo index 0 stores the number into fitWidth and
     * any other index into fitHeight, and populateFields decides from sizeMode which one to show.
     */
    private int fitWidth = 0;
    private int fitHeight = 0;
    /**
     * Text of the selected paperSourceCombo item, saved as is and selected again by that same text
     * in populateFields.
     */
    private String paperSource = "";
    private boolean printFooters = false;
    private boolean printHeaders = false;
    /**
     * Frame created on the first showDialog and reused on later calls; hideDialog only hides it.
     */
    private JFrame dialog = null;
    /**
     * Frame passed to the most recent showDialog; hideDialog revalidates and repaints it after
     * hiding the window.
     */
    private JFrame owner = null;
    /**
     * Controls are assigned in createContentPane; populateFields and readFields dereference them
     * directly, so both need createContentPane to have run first.
     */
    JComboBox paperSizeCombo;
    JTextField leftField;
    JTextField topField;
    JTextField rightField;
    JTextField bottomField;
    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;
    JRadioButton scaleRadio;
    JRadioButton fitRadio;
    JTextField scaleField;
    JTextField fitField;
    JComboBox fitUnitCombo;
    JCheckBox headersCheck;
    JComboBox paperSourceCombo;
    JCheckBox footersCheck;
    /**
     * Text table built once at class load by passing each entry through prepare and then decode.
     * The code refers to entries only by index: as keys for Messages.get, as SettingsStore keys,
     * and as fixed parts of log and error text.
     */
    private static final String[] stringTable = new String[]{
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
    };

    static {
        // The suffix goes through the same decode step as the stringTable entries.
        configPath = UiHelper.getUserDir() + decode(prepare(""));
        // Both lists start null; the first loadEntries call fills entries, and cachedEntries stays
        // null until a load yields at least one paper.
        entries = null;
        cachedEntries = null;
    }

    /**
     * Loads the paper list and stored settings at once, so every instance, including the snapshot
     * made in showDialog, reflects SettingsStore as of its construction. No window is built here.
     */
    public PageSetupDialog() {
        this.loadSettings();
    }

    /**
     * Rebuilds the static paper list from the XML file at configPath, creating one PaperEntry for
     * each matching direct child of the root element from its name, description, width and height
     * attributes. When the file cannot be opened and a non-empty cached list exists, it returns
     * that list at once; otherwise it shows and logs an error. An exception during parsing is
     * shown and logged, and the papers added before it stay in the list. A non-empty result
     * becomes the new cache.
     */
    public static ArrayList<PaperEntry> loadEntries() {
        // DebugFlags.active is read once; while it is zero, none of the flag branches in the loop
        // change anything.
        int flag = DebugFlags.active;
        // A fresh list is assigned before reading, so a failed parse leaves entries holding only
        // the papers added before the failure, not the earlier list.
        entries = new ArrayList<>();

        try {
            FileReader reader = null;

            try {
                reader = new FileReader(configPath);
            } catch (FileNotFoundException e) {
                // The fallback needs at least one cached paper; entries then points at the same
                // list object as cachedEntries.
                if (null != cachedEntries && cachedEntries.size() > 0) {
                    entries = cachedEntries;
                    return entries;
                }

                String message = configPath + stringTable[37];
                Alerts.showError(message);
                reportError(stringTable[34], message);
            }

            InputSource source = new InputSource(reader);
            SAXBuilder builder = new SAXBuilder();
            // The paper list is plain data, so external entities stay unresolved.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // getChildren returns only direct children of the root that carry the given name;
            // nested elements are not searched.
            List paperElements = builder.build(source).getRootElement().getChildren(stringTable[38]);
            reader.close();
            int count = paperElements.size();

            // The labeled block lets a flag check leave the loop and skip the count log at its end
            // in one step.
            parse:
            {
                for (int i = 0; i < count; ++i) {
                    Element paperElement = (Element) paperElements.get(i);
                    Attribute attribute = paperElement.getAttribute(stringTable[41]);
                    if (flag != 0) {
                        break parse;
                    }

                    // A missing attribute leaves the name or description empty, and the entry is
                    // still created.
                    String name = "";
                    if (attribute != null) {
                        name = attribute.getValue();
                        if (flag != 0) {
                            name = "";
                        }
                    }

                    attribute = paperElement.getAttribute(stringTable[36]);
                    String description = "";
                    if (attribute != null) {
                        description = attribute.getValue();
                        if (flag != 0) {
                            description = "";
                        }
                    }

                    attribute = paperElement.getAttribute(stringTable[39]);
                    String widthText = "";
                    if (attribute != null) {
                        widthText = attribute.getValue();
                        if (flag != 0) {
                            widthText = "";
                        }
                    }

                    // Width and height must be integer text: a value that does not parse throws
                    // NumberFormatException, which the outer catch reports, ending the loop with
                    // the papers parsed so far. For example, width "612" and height "792" give an
                    // entry of 612 by 792 points.
                    int width = Integer.parseInt(widthText);
                    attribute = paperElement.getAttribute(stringTable[40]);
                    String heightText = "";
                    if (attribute != null) {
                        heightText = attribute.getValue();
                        if (flag != 0) {
                            heightText = "";
                        }
                    }

                    int height = Integer.parseInt(heightText);
                    PaperEntry entry = new PaperEntry(name, description, width, height);
                    entries.add(entry);
                }

                // Logs the number of papers loaded; the label break skips this line.
                reportError(stringTable[34], stringTable[42] + entries.size());
            }
        } catch (Exception e) {
            // Catches anything from building the parser through the loop, shows the message to the
            // user and logs it with the exception class name.
            Alerts.showError(e.getMessage());
            reportError(stringTable[34], stringTable[35] + e.getMessage() + stringTable[21] + e.getClass().getName());
        }

        // Only a non-empty list replaces the cache, so an empty or failed file never clears a list
        // that loaded before.
        if (null != entries && entries.size() > 0) {
            cachedEntries = entries;
        }

        return entries;
    }

    public int getCopies() {
        return this.copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public double getLeftMargin() {
        return this.leftMargin;
    }

    public double getTopMargin() {
        return this.topMargin;
    }

    /**
     * Returns the height left after the top and bottom margins, not the bottom margin itself; see
     * readFields.
     */
    public double getBottomMargin() {
        return this.bottomMargin;
    }

    /**
     * Returns the width left after the left and right margins, not the right margin itself; see
     * readFields.
     */
    public double getRightMargin() {
        return this.rightMargin;
    }

    public double getPaperHeight() {
        return this.paperHeight;
    }

    public double getPaperWidth() {
        return this.paperWidth;
    }

    public String getPaperIndex() {
        return this.paperIndex;
    }

    public String getSizeMode() {
        return this.sizeMode;
    }

    public int getScalePercent() {
        return this.scalePercent;
    }

    public int getFitWidth() {
        return this.fitWidth;
    }

    public int getFitHeight() {
        return this.fitHeight;
    }

    public String getPaperSource() {
        return this.paperSource;
    }

    public boolean isPrintFooters() {
        return this.printFooters;
    }

    public boolean isPrintHeaders() {
        return this.printHeaders;
    }

    /**
     * Hides rather than disposes, so showDialog can reuse the same frame and controls; the owner
     * is then revalidated and repainted. Both null checks let this run before showDialog has been
     * called.
     */
    public void hideDialog() {
        if (null != this.dialog) {
            this.dialog.setVisible(false);
        }

        if (null != this.owner) {
            this.owner.validate();
            this.owner.repaint();
        }

    }

    /**
     * The first call builds the frame, places it relative to the main frame and sizes it by the UI
     * scale; later calls reuse it. Every call then reloads stored settings, fills the controls,
     * shows the window and takes a fresh snapshot for cancel. The return value is 0 on every path.
     */
    public int showDialog(JFrame owner) {
        this.owner = owner;
        double locationX;
        double locationY;
        if (this.dialog == null) {
            this.dialog = new JFrame(Messages.get(stringTable[71]));
            this.dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            this.dialog.setIconImage(new ImageIcon(UiHelper.loadIcon()).getImage());
            this.dialog.addWindowListener(new WindowHandler(this));

            // Building the content pane creates the controls and fills them, which uses the fields
            // the constructor already loaded.
            this.dialog.setContentPane(this.createContentPane());
            double xOffset = 35.0D;
            double yOffset = 35.0D;
            // The position comes from AppContext.mainFrame, not from the owner argument: the
            // window opens 35 pixels right of and below it.
            Point location = AppContext.mainFrame.getLocation();
            locationX = location.getX();
            locationY = location.getY();
            double posX = locationX + xOffset;
            double posY = locationY + yOffset;
            this.dialog.setLocation((int) posX, (int) posY);
            // Only the width gets the extra 1.2 factor when UiHelper.isSupportedLocale() is true;
            // for example, at scale 1.0 the frame is 420 by 290 with the factor and 350 by 290
            // without it.
            double scaleXY = UiHelper.isSupportedLocale() ? 1.2D : 1.0D;
            int width = (int) (350.0F * UiHelper.getScale() * scaleXY);
            int height = (int) (290.0F * UiHelper.getScale());
            this.dialog.setSize(width, height);
        }

        // Reloading on every show makes the controls match SettingsStore again, replacing any
        // unsaved edits left in them from an earlier show.
        this.loadSettings();
        this.populateFields();
        this.dialog.setVisible(true);
        this.dialog.validate();
        // The snapshot is taken after loading, so it holds the same stored values the controls now
        // show, and revertToPrevious can return to them.
        this.previous = new PageSetupDialog();
        return 0;
    }

    /**
     * Collects each paper name in entries order, so combo index i matches entries.get(i); a
     * nonzero DebugFlags.active returns the names gathered so far.
     */
    private Vector<String> buildPaperNames() {
        int flag = DebugFlags.active;
        Vector<String> names = new Vector<>();

        int size = entries.size();
        for (int i = 0; i < size; ++i) {
            PaperEntry entry = entries.get(i);
            if (flag != 0) {
                return names;
            }
            String name = entry.getName();
            names.add(name);
        }

        return names;
    }

    /**
     * Builds a tab pane with three tabs and a row of four buttons, all laid out with
     * GridBagLayout. The first tab holds the paper combo, orientation radios and scaling choices,
     * the second the four margin fields, the third the header and footer checks and the
     * paper-source combo. Controls go into instance fields, the buttons get listeners holding this
     * instance, and the controls are filled from the current fields at the end.
     */
    private JPanel createContentPane() {
        JPanel contentPane = new JPanel();
        GridBagLayout contentLayout = new GridBagLayout();
        GridBagConstraints contentConstraints = new GridBagConstraints();
        contentPane.setLayout(contentLayout);
        JTabbedPane tabPane = new JTabbedPane();
        JPanel paperPanel = new JPanel();
        // scaleGroup makes scaleRadio and fitRadio exclusive; fitRadio starts selected until
        // populateFields applies the stored mode.
        ButtonGroup scaleGroup = new ButtonGroup();
        GridBagLayout bg = new GridBagLayout();
        GridBagConstraints bgc = new GridBagConstraints();
        paperPanel.setLayout(bg);
        JLabel paperSizeLabel = new JLabel(Messages.get(stringTable[43]));
        // Column 1 holds the row labels and the two scaling radios, column 2 the matching controls
        // in rows 1 to 5. Each block resets every constraint field because one GridBagConstraints
        // object is reused; setConstraints stores a copy, so later changes do not move components
        // already placed.
        bgc.gridx = 1;
        bgc.gridy = 1;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.WEST;
        bgc.insets = new Insets(15, 5, 0, 0);
        bg.setConstraints(paperSizeLabel, bgc);
        paperPanel.add(paperSizeLabel);
        JLabel orientationLabel = new JLabel(Messages.get(stringTable[49]));
        bgc.gridx = 1;
        bgc.gridy = 2;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.WEST;
        bgc.insets = new Insets(10, 5, 0, 0);
        bg.setConstraints(orientationLabel, bgc);
        paperPanel.add(orientationLabel);
        JLabel scalingLabel = new JLabel(Messages.get(stringTable[69]));
        bgc.gridx = 1;
        bgc.gridy = 3;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.WEST;
        bgc.insets = new Insets(10, 5, 0, 0);
        bg.setConstraints(scalingLabel, bgc);
        paperPanel.add(scalingLabel);
        // Combo items come from the static entries list at build time and the combo is not rebuilt
        // later, so its positions match entries only while the list keeps the same order.
        this.paperSizeCombo = new JComboBox(this.buildPaperNames());
        bgc.gridx = 2;
        bgc.gridy = 1;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.WEST;
        bgc.insets = new Insets(15, 0, 0, 0);
        bg.setConstraints(this.paperSizeCombo, bgc);
        paperPanel.add(this.paperSizeCombo);
        this.scaleRadio = new JRadioButton(Messages.get(stringTable[58]) + " ");
        scaleGroup.add(this.scaleRadio);
        bgc.gridx = 1;
        bgc.gridy = 4;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.WEST;
        bgc.insets = new Insets(10, 15, 0, 0);
        bg.setConstraints(this.scaleRadio, bgc);
        paperPanel.add(this.scaleRadio);
        this.fitRadio = new JRadioButton(Messages.get(stringTable[60]));
        this.fitRadio.setSelected(true);
        scaleGroup.add(this.fitRadio);
        bgc.gridx = 1;
        bgc.gridy = 5;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.WEST;
        bgc.insets = new Insets(3, 15, 20, 0);
        bg.setConstraints(this.fitRadio, bgc);
        paperPanel.add(this.fitRadio);
        // The orientation radios sit in their own panel and button group; portrait starts selected
        // until populateFields applies the stored size.
        JPanel orientationPanel = new JPanel();
        ButtonGroup orientationGroup = new ButtonGroup();
        GridBagLayout orientationLayout = new GridBagLayout();
        GridBagConstraints orientationConstraints = new GridBagConstraints();
        orientationPanel.setLayout(orientationLayout);
        this.portraitRadio = new JRadioButton(Messages.get(stringTable[63]));
        this.portraitRadio.setSelected(true);
        orientationGroup.add(this.portraitRadio);
        orientationConstraints.gridx = 0;
        orientationConstraints.gridy = 0;
        orientationConstraints.gridwidth = 3;
        orientationConstraints.gridheight = 1;
        orientationConstraints.fill = GridBagConstraints.NONE;
        orientationConstraints.weightx = 1.0D;
        orientationConstraints.weighty = 0.0D;
        orientationConstraints.anchor = GridBagConstraints.WEST;
        orientationLayout.setConstraints(this.portraitRadio, orientationConstraints);
        orientationPanel.add(this.portraitRadio);
        this.landscapeRadio = new JRadioButton(Messages.get(stringTable[50]));
        orientationGroup.add(this.landscapeRadio);
        orientationConstraints.gridx = 3;
        orientationConstraints.gridy = 0;
        orientationConstraints.gridwidth = 2;
        orientationConstraints.gridheight = 1;
        orientationConstraints.fill = GridBagConstraints.NONE;
        orientationConstraints.weightx = 1.0D;
        orientationConstraints.weighty = 0.0D;
        orientationConstraints.anchor = GridBagConstraints.WEST;
        orientationConstraints.insets = new Insets(0, 15, 0, 0);
        orientationLayout.setConstraints(this.landscapeRadio, orientationConstraints);
        orientationPanel.add(this.landscapeRadio);
        bgc.gridx = 2;
        bgc.gridy = 2;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.NONE;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.NORTHWEST;
        bgc.insets = new Insets(10, 0, 0, 0);
        bg.setConstraints(orientationPanel, bgc);
        paperPanel.add(orientationPanel);
        JPanel scalePanel = new JPanel();
        GridBagLayout scaleLayout = new GridBagLayout();
        GridBagConstraints scaleConstraints = new GridBagConstraints();
        scalePanel.setLayout(scaleLayout);
        // scaleField and its label share a sub-panel placed beside scaleRadio in row 4.
        this.scaleField = new JTextField();
        scaleConstraints.gridx = 0;
        scaleConstraints.gridy = 0;
        scaleConstraints.gridwidth = 1;
        scaleConstraints.gridheight = 1;
        scaleConstraints.fill = GridBagConstraints.HORIZONTAL;
        scaleConstraints.weightx = 1.0D;
        scaleConstraints.weighty = 0.0D;
        scaleConstraints.anchor = GridBagConstraints.WEST;
        scaleConstraints.insets = new Insets(0, 5, 0, 0);
        scaleLayout.setConstraints(this.scaleField, scaleConstraints);
        scalePanel.add(this.scaleField);
        JLabel percentLabel = new JLabel(Messages.get(stringTable[59]));
        scaleConstraints.gridx = 1;
        scaleConstraints.gridy = 0;
        scaleConstraints.gridwidth = 1;
        scaleConstraints.gridheight = 1;
        scaleConstraints.fill = GridBagConstraints.NONE;
        scaleConstraints.weightx = 0.0D;
        scaleConstraints.weighty = 0.0D;
        scaleConstraints.anchor = GridBagConstraints.WEST;
        scaleConstraints.insets = new Insets(0, 5, 0, 0);
        scaleLayout.setConstraints(percentLabel, scaleConstraints);
        scalePanel.add(percentLabel);
        bgc.gridx = 2;
        bgc.gridy = 4;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.HORIZONTAL;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.NORTHWEST;
        bgc.insets = new Insets(10, 0, 0, 0);
        bg.setConstraints(scalePanel, bgc);
        paperPanel.add(scalePanel);
        JPanel fitPanel = new JPanel();
        GridBagLayout fitLayout = new GridBagLayout();
        GridBagConstraints fitConstraints = new GridBagConstraints();
        fitPanel.setLayout(fitLayout);
        this.fitField = new JTextField();
        fitConstraints.gridx = 0;
        fitConstraints.gridy = 0;
        fitConstraints.gridwidth = 1;
        fitConstraints.gridheight = 1;
        fitConstraints.fill = GridBagConstraints.HORIZONTAL;
        fitConstraints.weightx = 1.0D;
        fitConstraints.weighty = 0.0D;
        fitConstraints.anchor = GridBagConstraints.WEST;
        fitConstraints.insets = new Insets(0, 5, 20, 0);
        fitLayout.setConstraints(this.fitField, fitConstraints);
        fitPanel.add(this.fitField);
        // Item order matters: readFields and populateFields treat index 0 as fitWidth and index 1
        // as fitHeight.
        String[] units = new String[]{Messages.get(stringTable[56]), Messages.get(stringTable[52])};
        this.fitUnitCombo = new JComboBox(units);
        fitConstraints.gridx = 1;
        fitConstraints.gridy = 0;
        fitConstraints.gridwidth = 1;
        fitConstraints.gridheight = 1;
        fitConstraints.fill = GridBagConstraints.HORIZONTAL;
        fitConstraints.weightx = 1.0D;
        fitConstraints.weighty = 0.0D;
        fitConstraints.anchor = GridBagConstraints.WEST;
        fitConstraints.insets = new Insets(0, 5, 20, 0);
        fitLayout.setConstraints(this.fitUnitCombo, fitConstraints);
        fitPanel.add(this.fitUnitCombo);
        bgc.gridx = 2;
        bgc.gridy = 5;
        bgc.gridwidth = 1;
        bgc.gridheight = 1;
        bgc.fill = GridBagConstraints.HORIZONTAL;
        bgc.weightx = 0.0D;
        bgc.weighty = 0.0D;
        bgc.anchor = GridBagConstraints.NORTHWEST;
        bgc.insets = new Insets(3, 0, 0, 0);
        bg.setConstraints(fitPanel, bgc);
        paperPanel.add(fitPanel);
        tabPane.addTab(Messages.get(stringTable[44]), paperPanel);
        // Margin tab: a heading spans row 1, left and top labels take columns 2 and 3 with their
        // fields across columns 4 to 6, and right and bottom labels sit at column 7 with their
        // fields at column 9, in rows 2 and 3.
        JPanel marginPanel = new JPanel();
        GridBagLayout marginLayout = new GridBagLayout();
        GridBagConstraints marginConstraints = new GridBagConstraints();
        marginPanel.setLayout(marginLayout);
        JLabel marginLabel = new JLabel(Messages.get(stringTable[53]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 1;
        marginConstraints.gridwidth = 5;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 10, 10, 0);
        marginLayout.setConstraints(marginLabel, marginConstraints);
        marginPanel.add(marginLabel);
        JLabel leftLabel = new JLabel(Messages.get(stringTable[68]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.NORTH;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(leftLabel, marginConstraints);
        marginPanel.add(leftLabel);
        JLabel topLabel = new JLabel(Messages.get(stringTable[46]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(topLabel, marginConstraints);
        marginPanel.add(topLabel);
        // Margin fields show inches; populateFields divides stored points by 72 and readFields
        // multiplies the text back by 72.
        this.leftField = new JTextField();
        marginConstraints.gridx = 4;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 3;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(this.leftField, marginConstraints);
        marginPanel.add(this.leftField);
        this.topField = new JTextField();
        marginConstraints.gridx = 4;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 3;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(this.topField, marginConstraints);
        marginPanel.add(this.topField);
        JLabel rightLabel = new JLabel(Messages.get(stringTable[62]));
        marginConstraints.gridx = 7;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(rightLabel, marginConstraints);
        marginPanel.add(rightLabel);
        JLabel bottomLabel = new JLabel(Messages.get(stringTable[70]));
        marginConstraints.gridx = 7;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(bottomLabel, marginConstraints);
        marginPanel.add(bottomLabel);
        this.rightField = new JTextField();
        marginConstraints.gridx = 9;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(this.rightField, marginConstraints);
        marginPanel.add(this.rightField);
        this.bottomField = new JTextField();
        marginConstraints.gridx = 9;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1.0D;
        marginConstraints.weighty = 0.0D;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(this.bottomField, marginConstraints);
        marginPanel.add(this.bottomField);
        tabPane.addTab(Messages.get(stringTable[67]), marginPanel);
        JPanel optionsPanel = new JPanel();
        GridBagLayout optionsLayout = new GridBagLayout();
        GridBagConstraints optionsConstraints = new GridBagConstraints();
        optionsPanel.setLayout(optionsLayout);
        // The header check starts selected until populateFields applies the stored value.
        this.headersCheck = new JCheckBox(Messages.get(stringTable[57]));
        this.headersCheck.setSelected(true);
        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 2;
        optionsConstraints.gridwidth = 1;
        optionsConstraints.gridheight = 1;
        optionsConstraints.fill = GridBagConstraints.NONE;
        optionsConstraints.weightx = 0.0D;
        optionsConstraints.weighty = 0.0D;
        optionsConstraints.anchor = GridBagConstraints.WEST;
        optionsConstraints.insets = new Insets(10, 20, 0, 0);
        optionsLayout.setConstraints(this.headersCheck, optionsConstraints);
        optionsPanel.add(this.headersCheck);
        JPanel sourcePanel = new JPanel();
        GridBagLayout sourcePaperLayout = new GridBagLayout();
        GridBagConstraints sourcePaperConstraints = new GridBagConstraints();
        sourcePanel.setLayout(sourcePaperLayout);
        JLabel sourceLabel = new JLabel(Messages.get(stringTable[65]));
        sourcePaperConstraints.gridx = 0;
        sourcePaperConstraints.gridy = 0;
        sourcePaperConstraints.gridwidth = 1;
        sourcePaperConstraints.gridheight = 1;
        sourcePaperConstraints.fill = GridBagConstraints.NONE;
        sourcePaperConstraints.weightx = 0.0D;
        sourcePaperConstraints.weighty = 0.0D;
        sourcePaperConstraints.anchor = GridBagConstraints.WEST;
        sourcePaperLayout.setConstraints(sourceLabel, sourcePaperConstraints);
        sourcePanel.add(sourceLabel);
        // The selected item's text itself becomes paperSource, and populateFields selects by that
        // text, so stored values must match one of these item texts to show.
        String[] sources = new String[]{Messages.get(stringTable[55]), Messages.get(stringTable[54])};
        this.paperSourceCombo = new JComboBox(sources);
        sourcePaperConstraints.gridx = 1;
        sourcePaperConstraints.gridy = 0;
        sourcePaperConstraints.gridwidth = 1;
        sourcePaperConstraints.gridheight = 1;
        sourcePaperConstraints.fill = GridBagConstraints.NONE;
        sourcePaperConstraints.weightx = 0.0D;
        sourcePaperConstraints.weighty = 0.0D;
        sourcePaperConstraints.anchor = GridBagConstraints.WEST;
        sourcePaperConstraints.insets = new Insets(0, 10, 0, 0);
        sourcePaperLayout.setConstraints(this.paperSourceCombo, sourcePaperConstraints);
        sourcePanel.add(this.paperSourceCombo);
        JLabel secondSourceLabel = new JLabel(Messages.get(stringTable[51]));
        sourcePaperConstraints.gridx = 2;
        sourcePaperConstraints.gridy = 0;
        sourcePaperConstraints.gridwidth = 1;
        sourcePaperConstraints.gridheight = 1;
        sourcePaperConstraints.fill = GridBagConstraints.HORIZONTAL;
        sourcePaperConstraints.weightx = 1.0D;
        sourcePaperConstraints.weighty = 1.0D;
        sourcePaperConstraints.anchor = GridBagConstraints.NORTH;
        sourcePaperConstraints.insets = new Insets(0, 10, 0, 0);
        sourcePaperLayout.setConstraints(secondSourceLabel, sourcePaperConstraints);
        sourcePanel.add(secondSourceLabel);
        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 4;
        optionsConstraints.gridwidth = 1;
        optionsConstraints.gridheight = 1;
        optionsConstraints.fill = GridBagConstraints.NONE;
        optionsConstraints.weightx = 0.0D;
        optionsConstraints.weighty = 0.0D;
        optionsConstraints.anchor = GridBagConstraints.NORTHWEST;
        optionsConstraints.insets = new Insets(10, 22, 0, 0);
        optionsLayout.setConstraints(sourcePanel, optionsConstraints);
        optionsPanel.add(sourcePanel);
        // Added after the source panel but placed in row 3, above it in row 4; GridBagLayout
        // positions by gridy, not by the order of add calls.
        this.footersCheck = new JCheckBox(Messages.get(stringTable[64]));
        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 3;
        optionsConstraints.gridwidth = 1;
        optionsConstraints.gridheight = 1;
        optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsConstraints.weightx = 1.0D;
        optionsConstraints.weighty = 0.0D;
        optionsConstraints.anchor = GridBagConstraints.NORTH;
        optionsConstraints.insets = new Insets(10, 20, 0, 0);
        optionsLayout.setConstraints(this.footersCheck, optionsConstraints);
        optionsPanel.add(this.footersCheck);
        tabPane.addTab(Messages.get(stringTable[66]), optionsPanel);
        // The content pane stacks the tab pane in row 0 and the button row in row 1.
        contentConstraints.gridx = 0;
        contentConstraints.gridy = 0;
        contentConstraints.gridwidth = 1;
        contentConstraints.gridheight = 1;
        contentConstraints.fill = GridBagConstraints.NONE;
        contentConstraints.weightx = 0.0D;
        contentConstraints.weighty = 0.0D;
        contentConstraints.anchor = GridBagConstraints.WEST;
        contentLayout.setConstraints(tabPane, contentConstraints);
        contentPane.add(tabPane);
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);
        // Buttons run left to right in columns 0 to 3, each with 7-pixel side insets.
        JButton cancelButton = new JButton(Messages.get(stringTable[48]));
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0.0D;
        buttonConstraints.weighty = 0.0D;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(cancelButton, buttonConstraints);
        buttonPanel.add(cancelButton);
        JButton printButton = new JButton(Messages.get(stringTable[45]));
        buttonConstraints.gridx = 1;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0.0D;
        buttonConstraints.weighty = 0.0D;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(printButton, buttonConstraints);
        buttonPanel.add(printButton);
        JButton applyButton = new JButton(Messages.get(stringTable[47]));
        buttonConstraints.gridx = 2;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0.0D;
        buttonConstraints.weighty = 0.0D;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(applyButton, buttonConstraints);
        buttonPanel.add(applyButton);
        JButton previewButton = new JButton(Messages.get(stringTable[61]));
        buttonConstraints.gridx = 3;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0.0D;
        buttonConstraints.weighty = 0.0D;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(previewButton, buttonConstraints);
        buttonPanel.add(previewButton);
        contentConstraints.gridx = 0;
        contentConstraints.gridy = 1;
        contentConstraints.gridwidth = 1;
        contentConstraints.gridheight = 1;
        contentConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentConstraints.weightx = 0.0D;
        contentConstraints.weighty = 0.0D;
        contentConstraints.anchor = GridBagConstraints.NORTH;
        contentLayout.setConstraints(buttonPanel, contentConstraints);
        contentPane.add(buttonPanel);
        // Listeners are attached only after every control they may read exists.
        applyButton.addActionListener(new ApplyListener(this));
        previewButton.addActionListener(new PreviewListener(this));
        printButton.addActionListener(new PrintListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        // readFields still parses scaleField itself and shows a warning when its text is not an
        // integer.
        this.scaleField.setInputVerifier(new RangeVerifier(1, 100));
        // Fills the new controls from the fields loaded by the constructor; showDialog repeats
        // this after reloading.
        this.populateFields();
        return contentPane;
    }

    /**
     * Copies the instance fields into the controls: selects the paper by index when in range,
     * converts margins from points to inch text with up to two decimals, infers orientation from
     * which side is longer, sets the scale or fit radio and the fit unit from sizeMode, and sets
     * the option controls. It needs createContentPane to have created the controls.
     */
    private void populateFields() {
        int flag = DebugFlags.active;
        if (this.paperIndex == null || this.paperIndex.length() == 0) {
            this.paperIndex = "";
        }

        int index = Integer.parseInt(this.paperIndex);
        // An index at or beyond the item count leaves the combo selection unchanged.
        if (index < this.paperSizeCombo.getItemCount()) {
            this.paperSizeCombo.setSelectedIndex(index);
        }
        double inch = 72.0D;
        double leftMarginValue = this.leftMargin / inch;
        double topMarginValue = this.topMargin / inch;
        double rightMarginValue = 0.0D;
        // With no known paper width, the right field shows 0. For example, paperWidth 612,
        // leftMargin 72 and rightMargin 504 give (612 - 504 - 72) / 72 = 0.5 inches.
        if (this.paperWidth != 0.0D) {
            rightMarginValue = (this.paperWidth - this.rightMargin - this.leftMargin) / inch;
        }

        double bottomMarginValue = (this.paperHeight - this.bottomMargin - this.topMargin) / inch;
        // Locale.ROOT symbols keep a dot as the decimal separator, which Double.parseDouble in
        // readFields expects; 0.5 shows as "0.5", 1.0 as "1" and 1.234 as "1.23".
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);
        this.leftField.setText(format.format(leftMarginValue));
        this.topField.setText(format.format(topMarginValue));
        this.rightField.setText(format.format(rightMarginValue));
        this.bottomField.setText(format.format(bottomMarginValue));
        // Orientation is not stored: readFields swaps the sides for landscape, so a stored width
        // greater than the height means landscape, and equal sides show as portrait.
        if (this.paperWidth > this.paperHeight) {
            this.landscapeRadio.setSelected(true);
            this.portraitRadio.setSelected(false);
            if (flag != 0) {
                this.portraitRadio.setSelected(true);
                this.landscapeRadio.setSelected(false);
            }
        } else {
            this.portraitRadio.setSelected(true);
            this.landscapeRadio.setSelected(false);
        }

        // Scale mode is compared with text from Messages.get, while fit-height mode is compared
        // with the raw table entry; readFields writes them the same two ways, so the comparisons
        // line up.
        boolean isScale = this.sizeMode.equals(Messages.get(stringTable[29]));
        this.scaleRadio.setSelected(isScale);
        this.fitRadio.setSelected(!isScale);
        // The scale field is filled whatever the mode, so switching radios shows the last stored
        // percentage.
        this.scaleField.setText(Integer.toString(this.scalePercent));
        // Any mode other than the fit-height value, scale mode included, shows fitWidth with unit
        // index 0.
        if (this.sizeMode.equals(stringTable[30])) {
            this.fitField.setText(Integer.toString(this.fitHeight));
            this.fitUnitCombo.setSelectedIndex(1);
            if (flag != 0) {
                this.fitField.setText(Integer.toString(this.fitWidth));
                this.fitUnitCombo.setSelectedIndex(0);
            }
        } else {
            this.fitField.setText(Integer.toString(this.fitWidth));
            this.fitUnitCombo.setSelectedIndex(0);
        }

        this.headersCheck.setSelected(this.printHeaders);
        this.paperSourceCombo.setSelectedItem(this.paperSource);
        this.footersCheck.setSelected(this.printFooters);
    }

    /**
     * Reads the controls back into fields in a fixed order: paper size, orientation and copies,
     * margins, size mode, then options. A parse failure shows a warning and sets the result to -1,
     * but the fields that did parse are still updated; other exceptions are only logged.
     * SettingsStore is written only when the result is still 0, and that result is returned.
     */
    private int readFields() {
        int flag = DebugFlags.active;
        int retval = 0;
        // index is declared outside the try so the selected position can be saved at the end; the
        // paperIndex field itself is not updated here, and the next loadSettings reloads it.
        int index = 0;

        try {
            index = this.paperSizeCombo.getSelectedIndex();
            // The size is taken from the entry only when the list is not empty; otherwise the
            // earlier paperWidth and paperHeight stay. A selected index of -1 or past the end
            // throws, is logged, and also keeps the earlier size.
            if (entries.size() > 0) {
                PaperEntry pe = entries.get(index);
                this.paperWidth = pe.getWidth();
                this.paperHeight = pe.getHeight();
            }
        } catch (Exception e) {
            reportError(stringTable[5], stringTable[7] + e.getClass().getName() + stringTable[21] + e.getMessage());
        }

        try {
            // Landscape swaps sides that were just read fresh from the entry, so repeated applies
            // do not flip the page back and forth; the width check skips the swap when no size is
            // known.
            if (this.landscapeRadio.isSelected() && this.paperWidth > 0.0D) {
                double temp = this.paperWidth;
                this.paperWidth = this.paperHeight;
                this.paperHeight = temp;
                // copies ends as 0 for a swapped landscape page and 1 otherwise while
                // DebugFlags.active is zero.
                this.setCopies(0);
                if (flag != 0) {
                    this.setCopies(1);
                }
            } else {
                this.setCopies(1);
            }
        } catch (Exception e) {
            reportError(stringTable[5], stringTable[15] + e.getClass().getName() + stringTable[21] + e.getMessage());
        }

        double leftValue = 0.0D;
        double rightValue = 0.0D;
        double topValue = 0.0D;
        double bottomValue = 0.0D;

        try {
            String leftText = this.leftField.getText();
            String rightText = this.rightField.getText();
            String topText = this.topField.getText();
            String bottomText = this.bottomField.getText();

            try {
                // All four parses share one try, so a bad value leaves the later values at 0.0
                // while the earlier ones keep their parsed numbers; the margins below are still
                // computed from them, but with the result at -1 nothing is saved.
                leftValue = Double.parseDouble(leftText);
                rightValue = Double.parseDouble(rightText);
                topValue = Double.parseDouble(topText);
                bottomValue = Double.parseDouble(bottomText);
            } catch (NumberFormatException e) {
                Alerts.showWarning(Messages.get(stringTable[12]));
                retval = -1;
            }
        } catch (Exception e) {
            reportError(stringTable[5], stringTable[24] + e.getClass().getName() + stringTable[21] + e.getMessage());
        }

        try {
            double pointsPerInch = 72.0D;
            // For example, paperWidth 612 with left 1 and right 0.5 inches gives leftMargin 72 and
            // rightMargin 612 - 72 - 36 = 504, the printable width; bottomMargin is likewise the
            // height minus the top and bottom margins.
            this.leftMargin = leftValue * pointsPerInch;
            this.topMargin = topValue * pointsPerInch;
            // With no paper width, rightMargin becomes 0, and populateFields then shows 0 for the
            // right margin.
            if (this.paperWidth <= 0.0D) {
                this.rightMargin = 0.0D;
            } else {
                this.rightMargin = this.paperWidth - leftValue * pointsPerInch - rightValue * pointsPerInch;
            }

            this.bottomMargin = this.paperHeight - topValue * pointsPerInch - bottomValue * pointsPerInch;
        } catch (Exception e) {
            reportError(stringTable[5], stringTable[22] + e.getClass().getName() + stringTable[21] + e.getMessage());
        }

        // The labeled block picks one mode: scale when its radio is selected, otherwise fit width
        // for unit index 0 or fit height for any other index. While DebugFlags.active is zero,
        // each branch leaves through break, so a later branch never overwrites sizeMode.
        sizeSettings:
        {
            if (this.scaleRadio.isSelected()) {
                try {
                    // sizeMode is assigned before the number is parsed, so a bad number still
                    // changes the mode in memory, though nothing is saved.
                    this.sizeMode = Messages.get(stringTable[29]);
                    String scaleText = this.scaleField.getText();

                    try {
                        this.scalePercent = Integer.parseInt(scaleText);
                        break sizeSettings;
                    } catch (NumberFormatException e) {
                        Alerts.showWarning(Messages.get(stringTable[19]));
                        retval = -1;
                        break sizeSettings;
                    }
                } catch (Exception e) {
                    reportError(stringTable[5], stringTable[23] + e.getClass().getName() + stringTable[21] + e.getMessage());
                    if (flag == 0) {
                        break sizeSettings;
                    }
                }
            }

            String fitText = this.fitField.getText();
            int unitIndex = this.fitUnitCombo.getSelectedIndex();
            // For example, fitField "2" with unit index 0 sets fitWidth to 2 and leaves fitHeight
            // at its loaded value; both are then saved.
            if (unitIndex == 0) {
                try {
                    this.sizeMode = stringTable[25];

                    try {
                        this.fitWidth = Integer.parseInt(fitText);
                        break sizeSettings;
                    } catch (NumberFormatException e) {
                        Alerts.showWarning(Messages.get(stringTable[1]));
                        retval = -1;
                        break sizeSettings;
                    }
                } catch (Exception e) {
                    reportError(stringTable[5], stringTable[3] + e.getClass().getName() + stringTable[21] + e.getMessage());
                    if (flag == 0) {
                        break sizeSettings;
                    }
                }
            }

            try {
                // Every unit index other than 0 falls through to fit height.
                this.sizeMode = stringTable[30];

                try {
                    this.fitHeight = Integer.parseInt(fitText);
                } catch (NumberFormatException e) {
                    Alerts.showWarning(Messages.get(stringTable[10]));
                    retval = -1;
                }
            } catch (Exception e) {
                reportError(stringTable[5], stringTable[9] + e.getClass().getName() + stringTable[21] + e.getMessage());
            }
        }

        this.printHeaders = this.headersCheck.isSelected();

        try {
            // The cast holds because paperSourceCombo is built from a String array.
            this.paperSource = (String) this.paperSourceCombo.getSelectedItem();
            this.printFooters = this.footersCheck.isSelected();
        } catch (Exception e) {
            reportError(stringTable[5], stringTable[8] + e.getClass().getName() + stringTable[21] + e.getMessage());
        }

        // Saving only when every parse succeeded keeps bad numbers out of SettingsStore, although
        // the in-memory fields may already have changed. These are the same fifteen keys that
        // loadSettings reads.
        if (retval == 0) {
            SettingsStore.setSetting(stringTable[11], this.sizeMode);
            SettingsStore.setSetting(stringTable[6], Integer.toString(this.scalePercent));
            SettingsStore.setSetting(stringTable[20], Integer.toString(this.fitWidth));
            SettingsStore.setSetting(stringTable[13], Integer.toString(this.fitHeight));
            SettingsStore.setSetting(stringTable[28], this.printHeaders ? "" : "");
            SettingsStore.setSetting(stringTable[26], this.paperSource);
            SettingsStore.setSetting(stringTable[18], this.printFooters ? "" : "");
            SettingsStore.setSetting(stringTable[27], Double.toString(this.paperWidth));
            SettingsStore.setSetting(stringTable[2], Double.toString(this.paperHeight));
            SettingsStore.setSetting(stringTable[17], Double.toString(this.leftMargin));
            SettingsStore.setSetting(stringTable[0], Double.toString(this.topMargin));
            SettingsStore.setSetting(stringTable[14], Double.toString(this.rightMargin));
            SettingsStore.setSetting(stringTable[4], Double.toString(this.bottomMargin));
            SettingsStore.setSetting(stringTable[16], Integer.toString(this.copies));
            // The combo position is saved as the paper index, -1 included when nothing is
            // selected.
            SettingsStore.setSetting(stringTable[31], Integer.toString(index));
        }

        return retval;
    }

    /**
     * Applies the form and, only on success, hides the window and refreshes the preview window
     * from its first page if it is showing. On failure the window stays open with the warning
     * readFields already showed.
     */
    private void confirm() {
        if (this.readFields() == 0) {
            this.hideDialog();
            if (AppContext.previewWindow != null && AppContext.previewWindow.isVisible()) {
                AppContext.previewWindow.setPageIndex(0);
                AppContext.previewWindow.refresh();
                AppContext.previewWindow.update();
                AppContext.previewWindow.setVisible(true);
            }
        }

    }

    /**
     * Restores the fields from the snapshot taken in showDialog and hides the window. It neither
     * touches SettingsStore nor restores copies, so values saved by an earlier apply in the same
     * session stay saved and come back on the next showDialog.
     */
    private void revertToPrevious() {
        this.leftMargin = this.previous.getLeftMargin();
        this.topMargin = this.previous.getTopMargin();
        this.bottomMargin = this.previous.getBottomMargin();
        this.rightMargin = this.previous.getRightMargin();
        this.paperWidth = this.previous.getPaperWidth();
        this.paperHeight = this.previous.getPaperHeight();
        this.paperIndex = this.previous.getPaperIndex();
        this.sizeMode = this.previous.getSizeMode();
        this.scalePercent = this.previous.getScalePercent();
        this.fitWidth = this.previous.getFitWidth();
        this.fitHeight = this.previous.getFitHeight();
        this.paperSource = this.previous.getPaperSource();
        this.printFooters = this.previous.isPrintFooters();
        this.printHeaders = this.previous.isPrintHeaders();
        this.hideDialog();
    }

    /**
     * Applies the form without closing the window: when the preview window is showing it is
     * refreshed from its first page, otherwise the main frame is refreshed (with DebugFlags.active
     * zero, only one of the two runs). After a failed read nothing happens beyond the warning from
     * readFields.
     */
    private void applyAndPreview() {
        if (this.readFields() == 0) {
            if (AppContext.previewWindow != null && AppContext.previewWindow.isVisible()) {
                AppContext.previewWindow.setPageIndex(0);
                AppContext.previewWindow.refresh();
                AppContext.previewWindow.update();
                AppContext.previewWindow.setVisible(true);
                if (DebugFlags.active == 0) {
                    return;
                }
            }

            AppContext.mainFrame.refresh();
        }

    }

    /**
     * Prints through PrintService only after readFields succeeds; the window stays open either
     * way.
     */
    private void applyAndPrint() {
        if (this.readFields() == 0) {
            PrintService.print();
        }

    }

    /**
     * Reloads the static paper list and then each field from SettingsStore under the keys
     * readFields writes. Numbers are parsed directly, so stored text that is not a number throws
     * out of this method, and out of the constructor when called from there.
     */
    private void loadSettings() {
        entries = loadEntries();
        this.paperIndex = SettingsStore.getSetting(stringTable[31]);
        this.paperWidth = Double.parseDouble(SettingsStore.getSetting(stringTable[27]));
        this.paperHeight = Double.parseDouble(SettingsStore.getSetting(stringTable[2]));
        this.leftMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[17]));
        this.topMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[0]));
        this.rightMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[14]));
        this.bottomMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[4]));
        this.sizeMode = SettingsStore.getSetting(stringTable[11]);
        this.scalePercent = Integer.parseInt(SettingsStore.getSetting(stringTable[6]));
        this.fitWidth = Integer.parseInt(SettingsStore.getSetting(stringTable[20]));
        this.fitHeight = Integer.parseInt(SettingsStore.getSetting(stringTable[13]));
        this.paperSource = SettingsStore.getSetting(stringTable[26]);
        this.printFooters = SettingsStore.getSetting(stringTable[18]).equals("");
        this.printHeaders = SettingsStore.getSetting(stringTable[28]).equals("");
        this.copies = Integer.parseInt(SettingsStore.getSetting(stringTable[16]));
    }

    /**
     * Builds a log line from a fixed prefix, the caller's label and the message, and passes it to
     * AppContext.report; callers pass a stringTable entry as the label.
     */
    private static void reportError(String methodName, String msgTxt) {
        AppContext.report(stringTable[33] + methodName + stringTable[32] + msgTxt);
    }

    /**
     * Static entry points let the listener classes reach the private actions with the window
     * object passed in; each forwards to one private method.
     */
    static void handleConfirm(PageSetupDialog parent) {
        parent.confirm();
    }

    static void handleRevert(PageSetupDialog parent) {
        parent.revertToPrevious();
    }

    static void handleApply(PageSetupDialog parent) {
        parent.applyAndPreview();
    }

    static void handlePrint(PageSetupDialog parent) {
        parent.applyAndPrint();
    }

    // Single-character entries get their first character unmasked here; longer ones pass through.
    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    // Reverses the string table's five-key character masking.
    private static String decode(char[] chars) {
        // The key cycles with position modulo 5, so characters 0, 5 and 10 share one key; XOR with
        // the same key twice gives back the input, and the array passed in is changed in place.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal table strings share one object.
        return new String(chars).intern();
    }
}
