/*
 * Drives a multi-step Swing entry form that first asks which kind of entry to make (mode 0) and
 * then rebuilds itself into one of three field layouts (modes 1 to 3). setMode tears down and
 * rebuilds the shared row panels and the button bar each time the mode changes. On submit,
 * saveEntry reads the current mode's fields into an EntryUpdate and applies it to the FilterChange
 * given through setSource. Nearly all widgets and the mode are static and shared through the
 * single saved instance, so the constructor must run before any static method that touches them.
 */
package com.brabeza.settings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.brabeza.FilterChange;
import com.brabeza.PeriodAmount;
import com.brabeza.PeriodUnit;

/**
 * Panel and action handler in one: actionPerformed routes the submit, back and help buttons, while
 * the start button is driven by its own StartAction.
 */
public class EntryDialog extends SettingsPanel implements ActionListener {

    /**
     * Message keys and text pieces used elsewhere by index, each built at class load through
     * toXorChars then decodeChars; indexes are positional, so inserting an entry shifts every
     * later lookup.
     */
    private static final String[] texts = new String[]{

            // 0
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),

            // 6
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),

            // 12
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),

            // 19
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars(""))
    };

    public static int defaultMode = 2;

    /**
     * These run after texts in textual static-initializer order, and each resolves a decoded key
     * through Messages; the command strings are later compared with action commands, so they must
     * match the button texts exactly.
     */
    private static final String commandCompound = Messages.get(decodeChars(toXorChars("")));
    private static final String commandSimple = Messages.get(decodeChars(toXorChars("")));
    private static final String commandNone = Messages.get(decodeChars(toXorChars("")));
    private static final String commandBack = Messages.get(decodeChars(toXorChars("")));
    private static final String commandSubmit = Messages.get(decodeChars(toXorChars("")));
    private static final String commandHelp = Messages.get(decodeChars(toXorChars("")));
    private static final String optionFirst = Messages.get(decodeChars(toXorChars("")));
    private static final String optionSecond = Messages.get(decodeChars(toXorChars("")));
    private static final String optionThird = Messages.get(decodeChars(toXorChars("")));
    private static final String optionFourth = Messages.get(decodeChars(toXorChars("")));
    private static final String optionFifth = Messages.get(decodeChars(toXorChars("")));
    private static final String labelStart = Messages.get(decodeChars(toXorChars("")));
    private static final String labelStop = Messages.get(decodeChars(toXorChars("")));
    /**
     * Choices for every unit combo box; the static block fills it in this order, and
     * PeriodUnit.getInstance later receives the selected index, so position 0 to 4 is what counts.
     */
    private static Vector<String> optionList = new Vector<>();

    static {
        optionList.add(optionFirst);
        optionList.add(optionSecond);
        optionList.add(optionThird);
        optionList.add(optionFourth);
        optionList.add(optionFifth);
    }

    /**
     * Set by the constructor and used by setMode to add and remove content; any static call that
     * reaches setMode before construction has no panel to work on.
     */
    private static EntryDialog instance = null;
    private static SettingsPanel ratePanel = null;
    private static SettingsPanel dayPanel = null;
    private static SettingsPanel monthPanel = null;
    private static SettingsPanel yearPanel = null;
    private static SettingsPanel buttonPanel = null;
    private static ButtonGroup modeGroup = null;
    private static JButton submitButton = null;
    private static JButton backButton = null;
    private static JButton helpButton = null;
    private static JButton startButton = null;
    private static FilterChange source = null;
    /**
     * Current step: 0 is the chooser, and 1, 2 and 3 are the entry layouts; actionPerformed and
     * saveEntry both switch on it.
     */
    private static int mode = 1;
    /**
     * Fixed size shared by the six row panels and the button bar, each a horizontal strip 22
     * pixels high.
     */
    private static Dimension smallSize = new Dimension(680, 22);
    private static SettingsPanel panelOne = null;
    private static SettingsPanel panelTwo = null;
    private static SettingsPanel panelThree = null;
    private static SettingsPanel panelFour = null;
    private static SettingsPanel panelFive = null;
    private static SettingsPanel panelSix = null;
    private static DateField primaryField = null;
    private static DateField secondaryField = null;
    private static NumberField primaryNumber = null;
    private static NumberField secondaryNumber = null;
    private static JComboBox optionBox = new JComboBox();
    private static JLabel primaryLabel = null;
    private static JLabel secondaryLabel = null;
    /**
     * Width passes through UiHelper.scaleValue while the height stays at a fixed 22.
     */
    private static final Dimension labelSize = new Dimension((int) UiHelper.scaleValue(180.0F), 22);
    private static final Dimension buttonSize = new Dimension((int) UiHelper.scaleValue(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    public static boolean debugFlag = false;

    /**
     * Builds the four mode containers and the two date fields, then initPanels switches to mode 0,
     * which already builds the chooser layout.
     */
    public EntryDialog(Dimension size, int style, int spacing) {

        super(size, style, spacing);
        // Only the chooser container gets a fixed width of 1000, taking its height from the given
        // size.
        ratePanel = new SettingsPanel(new Dimension(1000, (int) size.getHeight()), style, spacing);
        dayPanel = new SettingsPanel(size, style, spacing);
        monthPanel = new SettingsPanel(size, style, spacing);
        yearPanel = new SettingsPanel(size, style, spacing);

        // save instance
        instance = this;
        // Created once and reused by every mode, so typed dates survive a mode switch until
        // clearFields empties them.
        primaryField = new DateField(this, null);
        secondaryField = new DateField(this, null);

        // Must follow "instance = this", because initPanels reaches setMode, which calls
        // instance.setVisible and instance.add.
        initPanels();
    }

    /**
     * Creates the widgets that outlive mode changes, then builds mode 0.
     */
    private void initPanels() {

        // Six rows reused by every mode; setMode empties them before each rebuild, so the contents
        // always belong to one mode.
        panelOne = new SettingsPanel(smallSize, 0);
        panelTwo = new SettingsPanel(smallSize, 0);
        panelThree = new SettingsPanel(smallSize, 0);
        panelFour = new SettingsPanel(smallSize, 0);
        panelFive = new SettingsPanel(smallSize, 0);
        panelSix = new SettingsPanel(smallSize, 0);

        // UiHelper.createButton receives this panel as the listener, so the click arrives in
        // actionPerformed.
        submitButton = UiHelper.createButton(commandSubmit, this);

        buttonPanel = new SettingsPanel(smallSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // start button uses its own action
        StartAction buttonAction = new StartAction(this, labelStart);
        // The start button takes its label and behavior from StartAction, not from
        // actionPerformed; updateStartLabel and clearStatus change only its text.
        startButton = new JButton(buttonAction);

        helpButton = UiHelper.createButton(commandHelp, this);
        backButton = UiHelper.createButton(commandBack, this);

        // set mode to create widgets
        mode = 0;
        // Building must wait until the buttons above exist, since setMode reaches clearStatus and
        // rebuildButtonBar, which use startButton, helpButton and submitButton.
        refreshMode();

        // Runs after setMode has already filled the bar; Container.add moves a component that
        // already has a parent, so helpButton ends up last, after this new spacer.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    }

    /**
     * Builds the hint for the date format by wrapping the lower-cased pattern of the shared
     * formatter between texts[4] and texts[3].
     */
    private static String getDatePattern() {

        // current date pattern, lower-cased
        String datePattern = DateFormats.defaultFormatter().toPattern();
        // Reads the formatter on each call, so a changed format shows up on the next rebuild.
        return texts[4] + datePattern.toLowerCase() + texts[3];
    }

    /**
     * Re-runs setMode with the stored mode.
     */
    private static void refreshMode() {

        EntryDialog.setMode(mode);
    }

    /**
     * Stores the new mode, empties this panel and every shared row, builds that mode's rows, then
     * puts the button bar last so it sits below the content.
     */
    public static void setMode(int value) {

        mode = value;

        // start rebuild
        instance.setVisible(false);
        // Hiding before removeAll and showing after the rebuild keeps half-built layouts off
        // screen.
        instance.removeAll();

        // current date pattern, lower-cased
        String datePattern = DateFormats.defaultFormatter().toPattern();

        // create main widgets
        primaryLabel = new JLabel(texts[4] + datePattern.toLowerCase() + texts[3]);
        // New labels on each rebuild, so they show the current date pattern; modes 2 and 3 place
        // primaryLabel, and modes 1 and 3 place secondaryLabel.
        secondaryLabel = new JLabel(texts[4] + datePattern.toLowerCase() + texts[3]);

        // clean up widgets
        panelSix.removeAll();
        // Rows are emptied but kept, because each builder adds into the same six panels.
        panelOne.removeAll();
        panelTwo.removeAll();
        panelThree.removeAll();
        panelFour.removeAll();
        panelFive.removeAll();

        // Each mode change resets the start button to labelStart and empties CommentField.
        clearStatus();

        // A value outside 0 to 3 builds no content but still stores the mode and rebuilds the
        // button bar.
        switch (value) {
            case 0:
                buildModeZero();
                break;
            case 1:
                buildModeOne();
                break;
            case 2:
                buildModeTwo();
                break;
            case 3:
                buildModeThree();
                break;
        }

        // Builders also add or remove backButton, but rebuildButtonBar empties the bar and settles
        // its final order from the mode.
        rebuildButtonBar();

        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Returns null after showing the texts[16] error when the text is null, empty or unparsable;
     * callers treat null as a stop and move focus.
     */
    private Date parseDate(String inDate) {

        // check if date is there
        if (null == inDate || inDate.length() == 0) {

            Alerts.showError(Messages.get(texts[16]));
            return null;
        }

        // set up date format
        SimpleDateFormat dateFormat = DateFormats.defaultFormatter();
        // Non-lenient parsing rejects out-of-range parts, such as a day 32, instead of rolling
        // them into the next month.
        dateFormat.setLenient(false);

        // try to parse from string
        try {
            return dateFormat.parse(inDate);
        } catch (ParseException ex) {

            // report an unparsable date
            Alerts.showError(Messages.get(texts[16]));
            return null;
        }
    }

    /**
     * Resets the visible per-entry state; it is called on every mode change and after a save
     * succeeds.
     */
    private static void clearStatus() {

        // reset start button
        startButton.setText(labelStart);

        // clear comment text
        CommentField.setText("");
    }

    /**
     * Show a notice and the options dialog while the stored setting is unset or at its default
     */

    public static void checkTrial() {

        // Shows the notice for 20 and opens OptionsDialog with argument 3 when the stored value
        // equals SettingsStore's default for the key or is empty.
        String trialStatus = SettingsStore.getSetting(texts[22]);

        // default or not set yet?
        if (trialStatus.equals(SettingsStore.defaultFor(texts[22])) || trialStatus.equals("")) {
            Alerts.showNotice(20, texts[21]);
            OptionsDialog.showDialog(AppContext.mainWindow, 3);
        }
    }

    /**
     * Chooser layout: a heading with the current rate label in bold, an italic description, and
     * three radio buttons whose texts actionPerformed maps to modes 1, 2 and 3.
     */
    private static void buildModeZero() {

        ratePanel.removeAll();
        // Glue after the text pushes the bold rate label to the right end of the row.
        panelSix.addText(Messages.get(texts[1]));

        panelSix.addGlue();

        Font style = panelSix.getFont();
        Font boldStyle = new Font(style.getName(), Font.BOLD, style.getSize());

        // show the label of the current rate
        String rate = AppContext.getRate().getLabel();
        StyledLabel labelRate = new StyledLabel(rate, labelSize, boldStyle);

        panelSix.addLabel(labelRate);


        Font italicStyle = new Font(style.getName(), Font.ITALIC, style.getSize());

        StyledLabel labelDescription = new StyledLabel(Messages.get(texts[0]), labelSize, italicStyle);

        panelOne.addLabel(labelDescription);

        // All three start unselected, so a submit before a choice finds no selection and stays in
        // mode 0.
        javax.swing.JRadioButton radioOne = panelTwo.addRadioButton(commandCompound, false);
        javax.swing.JRadioButton radioTwo = panelThree.addRadioButton(commandSimple, false);
        javax.swing.JRadioButton radioThree = panelFour.addRadioButton(commandNone, false);

        // group 'em up
        modeGroup = new ButtonGroup();
        // A fresh group per rebuild holds only this mode's radios, so getSelection refers to the
        // visible buttons.
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);
        modeGroup.add(radioThree);

        // Vertical layout stacks the row panels from heading to last option.
        ratePanel.setLayout(new BoxLayout(ratePanel, BoxLayout.Y_AXIS));

        ratePanel.add(panelSix);
        ratePanel.add(panelOne);
        ratePanel.add(panelTwo);
        ratePanel.add(panelThree);
        ratePanel.add(panelFour);

        // In mode 0 the submit button shows texts[2]; the entry modes set it back to
        // commandSubmit.
        submitButton.setText(Messages.get(texts[2]));

        buttonPanel.add(backButton);

        instance.add(ratePanel);
    }

    /**
     * Create widget group for entry mode 1
     */

    private static void buildModeOne() {

        // Mode 1 layout: a date row, then a choice between a number with a unit from the combo
        // box, or a second field that saveEntry parses as an end date.
        SettingsPanel panel = dayPanel;
        panel.removeAll();

        // date row
        panelOne.addText(Messages.get(texts[24]));
        panelOne.add(UiHelper.horizontalSpacer());
        panelOne.add(primaryField);

        panelOne.add(UiHelper.horizontalSpacer());
        panelOne.addText(getDatePattern());

        // label for group
        panelTwo.addText(Messages.get(texts[0]));

        // create first group option
        javax.swing.JRadioButton radioOne = panelThree.addRadioButton(Messages.get(texts[12]), false);

        // create number field
        panelThree.add(UiHelper.horizontalSpacer());
        // Replaces the previous mode's number field; saveEntry reads whichever field the latest
        // build created.
        primaryNumber = panelThree.addNumberField("", 0, 32767, 3);

        // create combo box for field options
        panelThree.add(UiHelper.horizontalSpacer());
        // Starts on the second unit; clearFields later moves any combo box back to index 0.
        optionBox = panelThree.addComboBox(optionList, optionSecond);

        // second group addition
        javax.swing.JRadioButton radioTwo = panelFour.addRadioButton(Messages.get(texts[23]), false);

        // second field, followed by the date pattern label
        secondaryNumber = new NumberField("", 6);
        // The date pattern label beside this field is the hint for its content, since saveEntry
        // passes its text to parseDate.
        panelFour.add(UiHelper.horizontalSpacer());
        panelFour.add(secondaryNumber);
        panelFour.add(UiHelper.horizontalSpacer());
        panelFour.add(secondaryLabel);

        // group 'em up
        modeGroup = new ButtonGroup();
        // The two radios are mutually exclusive; saveEntry tells them apart by comparing the
        // selected action command with the first radio's label text.
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);

        // add in the start button
        panelFive.add(startButton);

        // The spacer adds 3 pixels between the option rows and the start button row.
        panel.add(panelOne);
        panel.add(panelTwo);
        panel.add(panelThree);
        panel.add(panelFour);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(panelFive);

        // Restores the submit label that mode 0 replaced with texts[2].
        submitButton.setText(commandSubmit);
        buttonPanel.remove(backButton);

        instance.add(panel);
    }

    /**
     * Create widget group for entry mode 2
     */

    private static void buildModeTwo() {

        // Mode 2 layout: a start date, then either a count in a number field, or a number with a
        // unit that saveEntry stores as an interval.
        SettingsPanel panel = monthPanel;
        panel.removeAll();

        // create date filter
        panelOne.addText(Messages.get(texts[7]));
        panelOne.add(UiHelper.horizontalSpacer());
        panelOne.add(primaryField);

        panelOne.add(UiHelper.horizontalSpacer());
        panelOne.add(primaryLabel);

        // label for group
        panelTwo.addText(Messages.get(texts[0]));

        // create first group option
        javax.swing.JRadioButton radioOne = panelThree.addRadioButton(Messages.get(texts[13]), false);

        // create number filter
        panelThree.add(UiHelper.horizontalSpacer());
        // The count field here receives 0 and 100, not the 0 and 32767 the other number fields
        // receive.
        primaryNumber = panelThree.addNumberField("", 0, 100, 10);
        panelThree.add(UiHelper.horizontalSpacer());
        panelThree.addText(Messages.get(texts[20]));

        // second group addition
        javax.swing.JRadioButton radioTwo = panelFour.addRadioButton(Messages.get(texts[19]), false);

        // create second number field
        panelFour.add(UiHelper.horizontalSpacer());
        // Parsed with Double.parseDouble, so unlike the count field it can carry a fraction.
        secondaryNumber = panelFour.addNumberField("", 0, 32767, 10);
        panelFour.add(UiHelper.horizontalSpacer());
        panelFour.addText(Messages.get(texts[18]));

        panelFour.add(UiHelper.horizontalSpacer());
        // Index 1 of optionList is preselected, so an untouched box gives PeriodUnit index 1.
        optionBox = panelFour.addComboBox(optionList, optionSecond);

        panelFour.add(UiHelper.horizontalSpacer());

        panelFour.addText(Messages.get(texts[17]));

        // group 'em up
        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);

        // add in the start button
        panelFive.add(startButton);

        panel.add(panelOne);
        panel.add(panelTwo);
        panel.add(panelThree);
        panel.add(panelFour);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(panelFive);

        submitButton.setText(commandSubmit);
        buttonPanel.add(backButton);

        instance.add(panel);
    }

    /**
     * Create widget group for entry mode 3
     */

    private static void buildModeThree() {

        // Mode 3 layout: a start date, then either a second date that saveEntry stores as the stop
        // date, or a number with a unit stored as a length.
        SettingsPanel panel = yearPanel;
        panel.removeAll();

        // create date filter
        panelOne.addText(Messages.get(texts[7]));
        panelOne.add(UiHelper.horizontalSpacer());
        panelOne.add(primaryField);
        panelOne.add(UiHelper.horizontalSpacer());
        panelOne.add(primaryLabel);

        // label for group
        panelTwo.addText(Messages.get(texts[0]));

        // second date filter
        javax.swing.JRadioButton radioOne = panelThree.addRadioButton(Messages.get(texts[6]), false);
        // secondaryField is the DateField created in the constructor; here it holds the stop date.
        panelThree.add(UiHelper.horizontalSpacer());
        panelThree.add(secondaryField);
        panelThree.add(UiHelper.horizontalSpacer());
        panelThree.add(secondaryLabel);

        // second group addition
        javax.swing.JRadioButton radioTwo = panelFour.addRadioButton(Messages.get(texts[5]), false);

        // create number field
        panelFour.add(UiHelper.horizontalSpacer());
        // Modes 1 and 3 both assign secondaryNumber, so saveEntry reads only the field from the
        // current build.
        secondaryNumber = panelFour.addNumberField("", 0, 32767, 10);

        panelFour.add(UiHelper.horizontalSpacer());
        optionBox = panelFour.addComboBox(optionList, optionSecond);

        // group 'em up
        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);

        // add in the start button
        panelFive.add(startButton);

        panel.add(panelOne);
        panel.add(panelTwo);
        panel.add(panelThree);
        panel.add(panelFour);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(panelFive);

        submitButton.setText(commandSubmit);
        buttonPanel.add(backButton);

        instance.add(panel);
    }

    /**
     * Reset entry mode
     *
     */

    public static void resetEntry() {

        // reset mode
        mode = 0;

        // set fields to defaults
        clearFields();

        // Fields are cleared before the rebuild, so the chooser starts clean.
        EntryDialog.refreshMode();

    }

    /**
     * Set the source for this entry update
     *
     */

    public static void setSource(FilterChange iFilterSource) {

        // Target passed to both EntryUpdate.setSource and apply in saveEntry; it stays null until
        // this is called.
        source = iFilterSource;
    }

    /**
     * Clear panel field that need resets
     */

    private static void clearFields() {

        // reset fields
        if (null != primaryField) {
            primaryField.setText("");
        }
        if (null != secondaryField) {
            secondaryField.setText("");
        }
        if (null != primaryNumber) {
            primaryNumber.setText("");
        }
        if (null != secondaryNumber) {
            secondaryNumber.setText("");
        }
        if (null != optionBox) {
            // A box with no items, such as the initial empty JComboBox, is left as it is.
            if (optionBox.getItemCount() > 0) {
                optionBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * Build an update from the fields of the current mode and apply it
     */

    private boolean saveEntry() {

        // A new update for each submit, so no values carry over from an earlier attempt.
        EntryUpdate newUpdate = new EntryUpdate();

        newUpdate.setSource(source);

        // extract date
        Date inDate = parseDate(primaryField.getText());

        ButtonModel selectedRadio = modeGroup.getSelection();

        // No option chosen: warn with texts[14] and stop.
        if (null == selectedRadio) {

            Alerts.showWarning(texts[14]);
            return false;
        }

        // extract command
        String command = selectedRadio.getActionCommand();

        // A selected radio with no action command stops without a message.
        if (null == command) {
            return false;
        }

        // parseDate has already shown its error; only focus is moved here.
        if (null == inDate) {

            // focus on date field
            primaryField.requestFocusInWindow();
            return false;
        }

        // Every mode copies CommentField's text into the update before the mode-specific fields
        // are read.
        newUpdate.setComment(CommentField.getText());


        // Each case first sets the primary date, then fills one field according to the radio
        // chosen; example: in mode 2 with "12" in the count field, setStartDate gets the date and
        // setCount gets 12.
        switch (mode) {
            case 1:
                newUpdate.setDate(inDate);

                // Matches the label given to the first radio in buildModeOne.
                if (command.equals(Messages.get(texts[12]))) {

                    PeriodUnit unit = PeriodUnit.getInstance(optionBox.getSelectedIndex());
                    String units = primaryNumber.getText();

                    if (units.length() == 0) {
                        Alerts.showWarning(texts[9]);
                        primaryNumber.requestFocusInWindow();
                        return false;
                    }

                    // The integer is widened to double for PeriodAmount; for example "7" becomes
                    // 7.0, paired with the chosen unit and the current rate.
                    double dayUnits = Integer.parseInt(units);

                    PeriodAmount amount = new PeriodAmount(dayUnits, unit, AppContext.getRate());
                    newUpdate.setAmount(amount);
                    break;
                }

                // Second option: the second field's text must parse as a date, which becomes the
                // end date.
                inDate = parseDate(secondaryNumber.getText());

                if (null == inDate) {
                    // focus on date field
                    secondaryNumber.requestFocusInWindow();
                    return false;
                }

                newUpdate.setEndDate(inDate);
                break;

            case 2:

                // Mode 2 stores the date as a start date, not a plain date as mode 1 does.
                newUpdate.setStartDate(inDate);

                if (command.equals(Messages.get(texts[13]))) {

                    String units = primaryNumber.getText();

                    if (units.length() == 0) {
                        Alerts.showWarning(texts[10]);
                        primaryNumber.requestFocusInWindow();
                        return false;
                    }

                    // Count path: the text is parsed as an integer and stored directly.
                    newUpdate.setCount(Integer.parseInt(units));
                    break;
                }

                // Interval path: the unit comes from the combo box position and the amount from
                // secondaryNumber, combined with the current rate.
                PeriodUnit unit = PeriodUnit.getInstance(optionBox.getSelectedIndex());
                String rateStr = secondaryNumber.getText();

                if (rateStr.length() == 0) {
                    Alerts.showWarning(texts[9]);
                    secondaryNumber.requestFocusInWindow();
                    return false;
                }

                // For example, "2.5" with the third unit becomes PeriodAmount(2.5,
                // PeriodUnit.getInstance(2), rate).
                double numValue = Double.parseDouble(rateStr);

                PeriodAmount rateValue = new PeriodAmount(numValue, unit, AppContext.getRate());

                newUpdate.setInterval(rateValue);
                break;

            case 3:

                newUpdate.setStartDate(inDate);

                // Matches the first mode 3 radio, which sits beside secondaryField.
                if (command.equals(Messages.get(texts[6]))) {

                    inDate = parseDate(secondaryField.getText());

                    if (null == inDate) {
                        // focus on date field
                        secondaryField.requestFocusInWindow();
                        return false;
                    }

                    newUpdate.setStopDate(inDate);
                    break;
                }

                // Reuses the unit, rateStr, numValue and rateValue variables declared in case 2,
                // whose scope covers the whole switch.
                unit = PeriodUnit.getInstance(optionBox.getSelectedIndex());
                rateStr = secondaryNumber.getText();

                if (rateStr.length() == 0) {

                    Alerts.showWarning(texts[15]);

                    secondaryNumber.requestFocusInWindow();
                    return false;
                }

                numValue = Double.parseDouble(rateStr);

                rateValue = new PeriodAmount(numValue, unit, AppContext.getRate());

                newUpdate.setLength(rateValue);
                break;
        }

        // Applying returns messages for problems; an empty list means the update was accepted.
        ArrayList<String> results = newUpdate.apply(source);

        // Success shows texts[11] followed by the update's summary, passing 10 to showStatus, then
        // resets the start button and comment.
        if (results.isEmpty()) {

            Alerts.showStatus(10, Messages.get(texts[11]) + " " + newUpdate.getSummary());

            // clear any main labels
            clearStatus();

            // all is well
            return true;
        } else {

            // Only the first problem is shown; the form stays in place for correction.
            Alerts.showStatus(10, results.get(0));

            // need to fix at least one thing
            return false;
        }
    }

    /**
     * Every click is bracketed by AppContext.beginAction and endAction, including clicks whose
     * command matches none of the known texts.
     */
    public void actionPerformed(ActionEvent ae) {

        AppContext.beginAction();

        String command = ae.getActionCommand();

        if (command.equals(commandSubmit)) {

            switch (mode) {

                case 0:
                    // check option
                    ButtonModel selectedRadio = modeGroup.getSelection();

                    if (null == selectedRadio) {
                        break;
                    }
                    String value = selectedRadio.getActionCommand();

                    // The chosen radio decides the entry layout: compound goes to 1, simple to 2
                    // and none to 3; any other text leaves mode 0 unchanged.
                    if (value.equals(commandCompound)) {
                        mode = 1;
                    } else if (value.equals(commandSimple)) {
                        mode = 2;
                    } else if (value.equals(commandNone)) {
                        mode = 3;
                    } else {
                        break;
                    }

                    // Rebuilds only after mode holds the new value, since refreshMode passes the
                    // stored mode to setMode.
                    refreshMode();
                    break;

                default:

                    // try to submit data
                    if (saveEntry()) {
                        // reset the mode
                        resetEntry();
                    }
                    break;
            }
        } else if (command.equals(commandBack)) {
            // break out of dialog
            EntryDialog.setMode(0);
        } else if (command.equals(commandHelp)) {

            // The opened target is the launcher command with texts[8] appended.
            UiHelper.openInBrowser(UiHelper.buildLauncherCommand() + texts[8]);
        }

        AppContext.endAction();
    }

    /**
     * Lays out the bar right-aligned: glue, then back and a gap only in modes 1 to 3, then help, a
     * gap and submit.
     */
    private static void rebuildButtonBar() {

        // rebuild button bar
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());

        // add in back option if needed
        switch (mode) {
            // Cases 1 to 3 fall through into default, which only breaks, so every mode reaches the
            // shared help and submit additions.
            case 1:
            case 2:
            case 3:
                buttonPanel.add(backButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            default:
                break;
        }
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /**
     * Lets StartAction's side switch the start button between labelStop and labelStart.
     */
    static void updateStartLabel(boolean on) {

        startButton.setText(on ? labelStop : labelStart);
    }

    /**
     * Fixed scaled button size made available to other classes in the package.
     */
    static Dimension getButtonSize() {

        return buttonSize;
    }

    /**
     * Returns the characters of str unchanged unless str has exactly one character, in which case
     * that character is XORed with 0x0D.
     */
    private static char[] toXorChars(String str) {
        char[] pad = str.toCharArray();

        if (pad.length >= 2) {
            return pad;
        }
        if (pad.length == 0) {
            return pad;
        }
        // For a one-character input this combines with decodeChars' position-0 key, so that
        // character is XORed with 0x0D and then 0x2c, a net mask of 0x21.
        pad[0] ^= 0x0D;
        return pad;
    }

    /**
     * Rewrites the array in place, XORing each character with a key chosen by its position modulo
     * 5, then returns the interned string.
     */
    private static String decodeChars(char[] pad) {

        int i = 0;
        while (i < pad.length) {
            // Keys repeat every five characters: position 7 gives 7 % 5 = 2 and so XOR 0x03, and
            // position 9 falls to the default key 0x0D.
            switch (i % 5) {
                case 0:
                    pad[i] ^= 0x2c; // ,
                    break;
                case 1:
                    pad[i] ^= 0x78; // x
                    break;
                case 2:
                    pad[i] ^= 0x03;
                    break;
                case 3:
                    pad[i] ^= 0x31; // 1
                    break;
                default:
                    pad[i] ^= 0x0D; // carriage return
                    break;
            }
            i++;
        }
        // Interning returns the pooled String instance, so equal decoded texts share one object.
        return new String(pad).intern();
    }
}
