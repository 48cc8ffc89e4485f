/*
 * Modal Swing dialog that edits the application's settings in four sections, chosen from a list on
 * the left: update mode, a four-way source choice with a preview label, date format, and
 * credentials. One instance is built lazily and reused, and every control and edited value lives
 * in static fields shared by the static load, save and refresh methods and the instance handlers.
 * showDialog runs loadSettings to copy values from SettingsStore into those fields and
 * refreshControls to push them into the widgets. It then blocks in the modal setVisible until OK,
 * Cancel or closing hides the dialog; OK runs saveSettings, which reads the widgets back, clamps
 * the numbers and writes to SettingsStore. Many methods branch on SettingsStore.okToAdd, and
 * actionPerformed can increment it, so which branches run changes over the dialog's lifetime.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatSettings;
import com.brabeza.Settings;

// OptionsDialog - modal settings dialog backed by SettingsStore
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
  /**
   * Created on the first showDialog call and kept for later calls, so the controls are built only
   * once per run.
   */
  private static OptionsDialog optionsDialog;
  /**
   * Each entry's index is the section number that showGroup uses, 0 to 3.
   */
  private static JList sectionList;
  /**
   * 2 when no dialog is open or it was cancelled, 0 while it is showing, and 1 after OK saved
   * successfully; showDialog reads and resets it.
   */
  public static int result;

  /**
   * These strings serve as both the button captions and the buttons' action commands, which
   * actionPerformed compares against.
   */
  private static final String commandCancel;
  private static final String commandOK;
  private static final String commandReset;

  /**
   * Preview texts for the three non-off source choices; previewLabel gets one at build time, and
   * the getters near the end hand them out.
   */
  private static final String labelFirst;
  private static final String labelSecond;
  private static final String labelThird;
  /**
   * The section panel now in the content pane; showGroup removes it before adding the next one.
   */
  private static JPanel currentPanel = null;
  /**
   * One panel per section; the three user panels form the credentials layout of a label column and
   * a field column inside one row.
   */
  private static SettingsPanel modePanel = null, sourcePanel = null, formatPanel = null, credentialsPanel = null;
  private static SettingsPanel userLabelPanel = null, userFieldPanel = null, userRowPanel = null;
  /**
   * Section last shown; the Reset question's No answer resets only this one.
   */
  private static int selectedGroupIndex = 0;

  /**
   * Update-mode controls: interval or dates count, plus the two check boxes and the options list.
   */
  private static NumberField updateIntervalField = null;
  private static JRadioButton updateByMinutesRadio = null, updateDatesRadio = null;
  private static NumberField updateDatesField = null;
  private static JComboBox updateDatesList = null;
  private static ButtonGroup updateKindGroup = null;
  private static JCheckBox dontCheckCheck = null;
  private static JComboBox checkOptionsList = null;
  private static JCheckBox enableUpdatesCheck = null;

  /**
   * Source-section controls followed by the date-format controls.
   */
  private static JLabel previewLabel = null;
  private static JRadioButton radioOff = null, radioFirst = null, radioSecond = null, radioThird = null;
  private static ButtonGroup sourceButtonGroup = null;
  private static JComboBox separatorCombo = null, formatList = null;
  private static JRadioButton longFormatRadio = null, shortFormatRadio = null, numFormatRadio = null;
  private static ButtonGroup dateFormatButtonGroup = null;
  private static JCheckBox localeFormatCheck = null;
  private static JCheckBox separatorCheck = null;
  private static JCheckBox cancelFadeCheck = null;

  /**
   * Credential controls; the password field and its hint are in the layout only while
   * showPasswordCheck is ticked.
   */
  private static EntryField userNameField = null, emailAddressField = null, emailForkAddressField = null;
  private static JPasswordField passwordField = null;
  private static JCheckBox showPasswordCheck = null;
  private static JLabel passwordHintLabel = null;

  /**
   * Shared entry-field size, handed out by getFieldSize.
   */
  private static Dimension standardEntryFieldSize = new Dimension(180, 20);

  /**
   * Working copies of the stored values: loadSettings fills them, refreshControls shows them, and
   * saveSettings refills them from the widgets before writing.
   */
  private static String updateKind = "";
  private static int updateEveryMinutes = 0;
  private static int minDatesBack = 0;
  private static int maxDatesBack = 0;
  private static String viewPattern = "";
  private static boolean checkForUpdate = false;
  private static boolean dontCheck = false;
  private static String newsgroupsSortOrder = "";
  private static boolean separatorDiffers = false;
  private static boolean cancelFadeEnabled = true;
  private static String formatDate = "";
  private static String dateFormatKey = "";
  private static String dateSeparator = "";
  private static boolean defaultFormatByLocale = true;
  private static String userName = "";
  private static String emailAddress = "";
  private static String emailForkAddress = "";
  private static String password = "";

  /**
   * Set when the dialog is opened on section 3, which makes saveSettings insist on filled-in
   * credentials; OK, Cancel and Reset clear it.
   */
  private static boolean setGroup = false;

  private static final String longFormat;
  private static final String shortFormat;
  private static final String numericFormat;

  /**
   * Fixed table of strings used by index as SettingsStore keys, Messages keys and layout
   * constraints; moving or inserting an entry shifts every index used below.
   */
  private static final String[] texts = {decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars(""))};

  static {
    // Start in the no-dialog state so the first showDialog call goes ahead.
    result = 2;
    // Resolved once when the class loads; being final, they stay the same for as long as the class
    // is loaded.
    commandCancel = Messages.get(decodeString(decodeChars("")));
    commandOK = Messages.get(decodeString(decodeChars("")));
    commandReset = Messages.get(decodeString(decodeChars("")));
    labelFirst = Messages.get(decodeString(decodeChars("")));
    labelSecond = Messages.get(decodeString(decodeChars("")));
    labelThird = Messages.get(decodeString(decodeChars("")));
    longFormat = Messages.get(decodeString(decodeChars("")));
    shortFormat = Messages.get(decodeString(decodeChars("")));
    numericFormat = Messages.get(decodeString(decodeChars("")));
  }

// Shows the options dialog on the first section.
  public static boolean showDialog(Frame parentFrame) {
    return showDialog(parentFrame, 0);
  }

// Shows the options dialog and optionally jumps to a specific section.
  public static boolean showDialog(Frame parentFrame, int selectedGroup) {
    // 0 means a dialog is already on screen, so report success without opening a second one.
    if (result == 0) {
      return true;
    }

    // loadSettings fills the static working values before any control is built or refreshed, since
    // the build methods read them.
    if (loadSettings()) {
      result = 0;

      // initUI ends with refreshControls, so a fresh dialog refreshes a second time only when
      // okToAdd is nonzero.
      if (optionsDialog == null) {
        optionsDialog = new OptionsDialog(parentFrame);
        if (SettingsStore.okToAdd != 0) {
          refreshControls();
        }
      }
      else {
        // A reused dialog still shows the values from its last session until it is refreshed from
        // the values just loaded.
        refreshControls();
      }

      // Opening straight on section 3 turns on the credential checks in saveSettings.
      if (selectedGroup == 3) {
        setGroup = true;
      }
      optionsDialog.showGroup(selectedGroup);
      optionsDialog.setLocationRelativeTo(parentFrame);
      // Modal, so this call blocks until OK, Cancel or a window close hides the dialog.
      optionsDialog.setVisible(true);
      // A result still at 0 means no button set one, for example because the window was closed;
      // going back to 2 keeps the next call from being taken as already open.
      if (result == 0) {
        setGroup = false;
        result = 2;
      }

      // Returns true whether the user saved or cancelled; result tells the two apart.
      return true;
    }
    else {
      result = 2;
      return false;
    }
  }

  private OptionsDialog(Frame aFrame) {
    // true makes the dialog modal, which showDialog relies on to wait for the user.
    super(aFrame, Messages.get(texts[64]), true);

    initUI();
  }

// Loads persisted values into the dialog state and rebuilds the date-format list.
  private static boolean loadSettings() {
    // The flag is copied once so that every branch in this call agrees.
    int looping = SettingsStore.okToAdd;

    updateKind = SettingsStore.getSetting(texts[44]);
    // parseInt throws NumberFormatException when a stored number is not a whole number, and
    // nothing here catches it.
    updateEveryMinutes = Integer.parseInt(SettingsStore.getSetting(texts[47]));
    minDatesBack = Integer.parseInt(SettingsStore.getSetting(texts[52]));
    maxDatesBack = Integer.parseInt(SettingsStore.getSetting(texts[54]));
    viewPattern = SettingsStore.getSetting(texts[58]);
    // Flags are stored as text and read back by comparing the stored text with a fixed literal.
    checkForUpdate = SettingsStore.getSetting(texts[55]).equals("");
    dontCheck = SettingsStore.getSetting(texts[50]).equals("");
    newsgroupsSortOrder = SettingsStore.getSetting(texts[46]);
    separatorDiffers = SettingsStore.getSetting(texts[48]).equals("");
    cancelFadeEnabled = SettingsStore.getSetting(texts[51]).equals("");
    defaultFormatByLocale = SettingsStore.getSetting(texts[56]).equals("");
    // getSettings may return null; then the stored format fields are used even when the locale
    // flag is set.
    Settings curOptions = AppContext.getSettings();

    if (defaultFormatByLocale && curOptions != null) {
      DateFormatSettings dformat = curOptions.getDateFormat();
      String pattern;

      // Cases fall through to the next one while the flow flag is set.
      switch (FormatIndexMap.switchMap[dformat.getFormatFirst().ordinal()]) {
        // FormatIndexMap.switchMap turns the ordinal of getFormatFirst's enum value into 1 for the
        // long family, 2 for short and anything else for numeric; each case sets the display
        // family and the matching family key.
        case 1:
          pattern = longFormat;
          dateFormatKey = texts[41];
          if (looping == 0) {
            break;
          }
        case 2:
          pattern = shortFormat;
          dateFormatKey = texts[37];
          if (looping == 0) {
            break;
          }
        default:
          pattern = numericFormat;
          dateFormatKey = texts[36];
      }

      // The pattern comes from the locale's format value within the chosen family, through
      // DateFormats.patternFor.
      formatDate = DateFormats.patternFor(dformat.getValue(), pattern);
      dateSeparator = dformat.getDateSeparator();

      // With okToAdd nonzero, the stored values overwrite the locale-derived ones just computed.
      if (looping != 0) {
        formatDate = SettingsStore.getSetting(texts[30]);
        dateSeparator = SettingsStore.getSetting(texts[33]);
        dateFormatKey = SettingsStore.getSetting(texts[35]);
      }
    }
    else {
      formatDate = SettingsStore.getSetting(texts[30]);
      dateSeparator = SettingsStore.getSetting(texts[33]);
      dateFormatKey = SettingsStore.getSetting(texts[35]);
    }

    userName = SettingsStore.getSetting(texts[57]);
    emailAddress = SettingsStore.getSetting(texts[49]);
    emailForkAddress = SettingsStore.getSetting(texts[43]);
    password = SettingsStore.getSetting(texts[45]);

    // On the first call this runs before initUI, while formatList is still null, so the refresh
    // does nothing; it takes the family from the radio buttons as they currently stand.
    refreshDateFormats();

    return true;
  }

// Saves the dialog state back into SettingsStore and normalizes numeric fields.
  private static boolean saveSettings() {
    // Same flag snapshot as in loadSettings.
    int looping = SettingsStore.okToAdd;

    // The text fields are read first so the credential check below sees what was typed.
    userName = userNameField.getText();
    emailAddress = emailAddressField.getText();
    emailForkAddress = emailForkAddressField.getText();

    // Applies only when opened on section 3: the user name must differ from its default and have
    // at least 6 characters, the email at least 3 and the second address at least 1. Example: a
    // 5-character user name fails, alert 20 is shown, and false keeps the dialog open with nothing
    // written.
    if (setGroup && ( (userName.equals(SettingsStore.defaultFor(texts[57])) || userName.length() < 6) || emailAddress.length() < 3 ||
                     emailForkAddress.length() < 1)) {
      Alerts.show(20, texts[53]);
      return false;
    }

    // The typed password is kept only while the show box is ticked; otherwise the fixed
    // placeholder texts[40] is stored, which refreshControls turns back into an empty field.
    if (showPasswordCheck.isSelected()) {
      password = new String(passwordField.getPassword());
      if (looping != 0) {
        password = texts[40];
      }
    }
    else {
      password = texts[40];
    }

    // Action command of the selected update radio, compared below with the localized dates label.
    updateKind = updateKindGroup.getSelection().getActionCommand();

    // In dates mode the combo decides where the count goes: texts[14] stores it as the minimum
    // with kind texts[11], and the other item stores it as the maximum with kind texts[20]. An
    // empty field counts as 1, so a blank field with texts[14] gives minDatesBack 1.
    if (updateKind.equals(Messages.get(texts[19]))) {
      String selection = (String) updateDatesList.getSelectedItem();
      String value = updateDatesField.getText();

      if (selection.equals(Messages.get(texts[14]))) {
        minDatesBack = (value.length() > 0 ? Integer.parseInt(value) : 1);
        updateKind = texts[11];
        if (looping != 0) {
          maxDatesBack = (value.length() > 0 ? Integer.parseInt(value) : 1);
          updateKind = texts[20];
        }
      }
      else {
        maxDatesBack = (value.length() > 0 ? Integer.parseInt(value) : 1);
        updateKind = texts[20];
      }
    }

    // An empty interval counts as 1; the range check comes after all the fields are read.
    String interval = updateIntervalField.getText();
    updateEveryMinutes = (interval.length() > 0 ? Integer.parseInt(interval) : 1);
    viewPattern = (String) checkOptionsList.getSelectedItem();
    checkForUpdate = enableUpdatesCheck.isSelected();
    dontCheck = dontCheckCheck.isSelected();
    newsgroupsSortOrder = sourceButtonGroup.getSelection().getActionCommand();
    separatorDiffers = separatorCheck.isSelected();
    cancelFadeEnabled = cancelFadeCheck.isSelected();

    // Command of the chosen family radio, matched below against the three family labels.
    dateFormatKey = dateFormatButtonGroup.getSelection().getActionCommand();

    String pattern;

    // Turns the family label into its stored key: long gives texts[41], short texts[37] and
    // anything else texts[36], the reverse of the mapping in loadSettings.
    formatKey : {
      if (dateFormatKey.equals(longFormat)) {
        pattern = texts[41];
        if (looping == 0) {
          break formatKey;
        }
      }
      if (dateFormatKey.equals(shortFormat)) {
        pattern = texts[37];
        if (looping != 0) {
          pattern = texts[36];
        }
      }
      else {
        pattern = texts[36];
      }
    }

    // The family key is written here, before the other keys, and the format pattern is rebuilt
    // from the combo's index within that family.
    SettingsStore.setSetting(texts[35], pattern);
    formatDate = DateFormats.patternFor(formatList.getSelectedIndex(), pattern);

    dateSeparator = (String) separatorCombo.getSelectedItem();
    defaultFormatByLocale = localeFormatCheck.isSelected();

    // The interval is clamped to 1 through 100: 0 becomes 1 and 250 becomes 100.
    if (updateEveryMinutes < 1) {
      updateEveryMinutes = 1;
    }
    else if (updateEveryMinutes > 100) {
      updateEveryMinutes = 100;
    }

    // The counts get only a lower bound here: anything under 1 becomes 1.
    if (minDatesBack < 1) {
      minDatesBack = 1;
    }
    if (maxDatesBack < 1) {
      maxDatesBack = 1;
    }

    // Writes the working values back under the same keys loadSettings reads them from.
    SettingsStore.setSetting(texts[44], updateKind);
    SettingsStore.setSetting(texts[47], Integer.toString(updateEveryMinutes));
    SettingsStore.setSetting(texts[52], Integer.toString(minDatesBack));
    SettingsStore.setSetting(texts[54], Integer.toString(maxDatesBack));
    SettingsStore.setSetting(texts[58], viewPattern);
    SettingsStore.setSetting(texts[55], checkForUpdate ? "" : "");
    SettingsStore.setSetting(texts[50], dontCheck ? "" : "");
    SettingsStore.setSetting(texts[46], newsgroupsSortOrder);
    SettingsStore.setSetting(texts[30], formatDate);
    SettingsStore.setSetting(texts[33], dateSeparator);
    SettingsStore.setSetting(texts[56], defaultFormatByLocale ? "" : "");
    SettingsStore.setSetting(texts[48], separatorDiffers ? "" : "");
    SettingsStore.setSetting(texts[51], cancelFadeEnabled ? "" : "");
    SettingsStore.setSetting(texts[57], userName);
    SettingsStore.setSetting(texts[49], emailAddress);
    SettingsStore.setSetting(texts[43], emailForkAddress);
    SettingsStore.setSetting(texts[45], password);
    return true;
  }

// Handles button clicks and keeps dependent controls in sync.
  public void actionPerformed(ActionEvent e) {
    // Flag snapshot; the end of this method increments it when AppContext.countActions is set.
    int looping = SettingsStore.okToAdd;
    String cmd = e.getActionCommand();

    // Each matching command leaves the block when okToAdd is 0; otherwise the later tests still
    // run.
    handled : {
      // Cancel hides the dialog without saving and records 2, and the blocked showDialog call then
      // returns.
      if (cmd.equals(commandCancel)) {
        setGroup = false;
        setVisible(false);
        result = 2;
        if (looping == 0) {
          break handled;
        }
      }

      if (cmd.equals(commandOK)) {
        // A failed check leaves the dialog visible and result at 0.
        if (!saveSettings()) {
          break handled;
        }
        setGroup = false;
        setVisible(false);
        // 1 tells the caller of showDialog that the values were saved.
        result = 1;
        if (looping == 0) {
          break handled;
        }
      }

      // Reset asks Yes, No or Cancel: Yes restores all four sections, No only the section on show,
      // and Cancel or closing the question does nothing. A reset writes straight to SettingsStore,
      // so pressing Cancel afterwards does not undo it.
      if (cmd.equals(commandReset)) {
        setGroup = false;
        switch (JOptionPane.showConfirmDialog(this,
                                              Messages.get(texts[63]) + Messages.get(texts[62]),
                                              Messages.get(texts[60]),
                                              JOptionPane.YES_NO_CANCEL_OPTION)) {
          case JOptionPane.YES_OPTION:
            resetGroup(0);
            resetGroup(1);
            resetGroup(2);
            resetGroup(3);
            // The section panel is laid out and painted again after its controls were refreshed.
            currentPanel.revalidate();
            currentPanel.repaint();
            if (looping == 0) {
              break;
            }
          case JOptionPane.NO_OPTION:
            resetGroup(selectedGroupIndex);
            currentPanel.revalidate();
            currentPanel.repaint();
            break;
          default:
            break;
        }
        if (looping == 0) {
          break handled;
        }
      }

      // The separate check box uses its label as its command; toggling it updates the four radios,
      // and ticking it shows alert 10.
      if (cmd.equals(Messages.get(texts[61]))) {
        updateDatesEnabled();
        if (separatorCheck.isSelected()) {
          Alerts.show(10, texts[59]);
        }
      }
    }

    // When counting is on, each action raises okToAdd by one, so after the first action from 0
    // every method takes its nonzero paths.
    if (AppContext.countActions) {
      looping++;
      SettingsStore.okToAdd = looping;
    }
  }

// Enables the four radio choices only while the separate checkbox is cleared.
  private static void updateDatesEnabled() {
    // A ticked check box disables all four source radios, and a cleared one enables them.
    boolean enabled = !separatorCheck.isSelected();
    radioOff.setEnabled(enabled);
    radioFirst.setEnabled(enabled);
    radioSecond.setEnabled(enabled);
    radioThird.setEnabled(enabled);
  }

// Shows the panel of the given section.
  private void showGroup(int groupNumber) {
    // The old section is removed first so that only one section panel holds the texts[26] place.
    if (null != currentPanel) {
      getContentPane().remove(currentPanel);
    }

    selectedGroupIndex = groupNumber;

    // Numbers outside 0 to 3 leave currentPanel as it was, so the old panel is put back.
    switch (selectedGroupIndex) {
      case 0:
        currentPanel = modePanel;
        break;
      case 1:
        currentPanel = sourcePanel;
        break;
      case 2:
        currentPanel = formatPanel;
        break;
      case 3:
        currentPanel = credentialsPanel;
        break;
    }

    // This is the same constraint initUI uses for the section area.
    getContentPane().add(currentPanel, texts[26]);
    // If the list selection changes, this fires valueChanged, which calls showGroup again with the
    // same index; that inner call sees no change, so the chain stops there.
    sectionList.setSelectedIndex(selectedGroupIndex);
    currentPanel.revalidate();
    currentPanel.repaint();
  }

  /**
   * Fires on every selection change, including while adjusting; a cleared selection gives -1,
   * which keeps the current panel.
   */
  public void valueChanged(ListSelectionEvent event) {
    showGroup(sectionList.getSelectedIndex());
  }

// Resets the settings of the given section to their defaults and reloads the dialog.
  private void resetGroup(int groupNumber) {
    int looping = SettingsStore.okToAdd;

    // Cases fall through to the next one while the flow flag is set.
    switch (groupNumber) {
      // Section 0 keys: update kind, interval, the two counts, the options list and both update
      // check boxes.
      case 0:
        SettingsStore.initDefault(texts[44]);
        SettingsStore.initDefault(texts[47]);
        SettingsStore.initDefault(texts[52]);
        SettingsStore.initDefault(texts[54]);
        SettingsStore.initDefault(texts[58]);
        SettingsStore.initDefault(texts[55]);
        SettingsStore.initDefault(texts[50]);
        if (looping == 0) {
          break;
        }
      // Section 1 keys: source order, the separate flag and the fade flag.
      case 1:
        SettingsStore.initDefault(texts[46]);
        SettingsStore.initDefault(texts[48]);
        SettingsStore.initDefault(texts[51]);
        if (looping == 0) {
          break;
        }
      // Section 2 keys: pattern, separator and family key.
      case 2:
        SettingsStore.initDefault(texts[30]);
        SettingsStore.initDefault(texts[33]);
        SettingsStore.initDefault(texts[35]);
        if (looping == 0) {
          break;
        }
      // Section 3 keys: user name, both addresses and the password.
      case 3:
        SettingsStore.initDefault(texts[57]);
        SettingsStore.initDefault(texts[49]);
        SettingsStore.initDefault(texts[43]);
        SettingsStore.initDefault(texts[45]);
        break;
      default:
        break;
    }

    // The defaults are flushed, reloaded into the working values and pushed into the controls, so
    // the dialog shows them at once.
    SettingsStore.flushSettings();
    loadSettings();
    refreshControls();
  }

// Pushes persisted state into the dialog controls.
  private static void refreshControls() {
    int looping = SettingsStore.okToAdd;

    // Minutes mode applies only when the kind equals the localized minutes label; any other value,
    // including the date kinds texts[11] and texts[20], selects dates.
    boolean byMinutes = updateKind.equals(Messages.get(texts[22]));

    updateByMinutesRadio.setSelected(byMinutes);
    updateDatesRadio.setSelected(!byMinutes);

    updateIntervalField.setText(Integer.toString(updateEveryMinutes));

    // Kind texts[20] shows the maximum count with the texts[21] item, and other kinds show the
    // minimum with texts[14], matching saveSettings.
    if (updateKind.equals(texts[20])) {
      updateDatesField.setText(Integer.toString(maxDatesBack));
      updateDatesList.setSelectedItem(Messages.get(texts[21]));
      if (looping != 0) {
        updateDatesField.setText(Integer.toString(minDatesBack));
        updateDatesList.setSelectedItem(Messages.get(texts[14]));
      }
    }
    else {
      updateDatesField.setText(Integer.toString(minDatesBack));
      updateDatesList.setSelectedItem(Messages.get(texts[14]));
    }

    checkOptionsList.setSelectedItem(viewPattern);
    enableUpdatesCheck.setSelected(checkForUpdate);
    dontCheckCheck.setSelected(dontCheck);

    // Selects the radio whose localized label equals the stored order; an order that matches none
    // of the three selects radioOff.
    sortOrder : {
      if (newsgroupsSortOrder.equals(Messages.get(texts[38]))) {
        radioFirst.setSelected(true);
        if (looping == 0) {
          break sortOrder;
        }
      }

      if (newsgroupsSortOrder.equals(Messages.get(texts[42]))) {
        radioSecond.setSelected(true);
        if (looping == 0) {
          break sortOrder;
        }
      }

      if (newsgroupsSortOrder.equals(Messages.get(texts[39]))) {
        radioThird.setSelected(true);
        if (looping != 0) {
          radioOff.setSelected(true);
        }
      }
      else {
        radioOff.setSelected(true);
      }
    }

    // The family selection comes straight from the stored key rather than from dateFormatKey.
    String fmt = SettingsStore.getSetting(texts[35]);

    longFormatRadio.setSelected(fmt.equals(texts[41]));
    shortFormatRadio.setSelected(fmt.equals(texts[37]));
    numFormatRadio.setSelected(fmt.equals(texts[36]));

    // -1 means no known format id was found, so the family's default pattern is selected by its
    // text instead of by index.
    int formatIndex = DateFormats.detectFormatId();

    selectFormat : {
      if (formatIndex != -1) {
        formatList.setSelectedIndex(formatIndex);
        if (looping != 0) {
          formatList.setSelectedItem(DateFormats.defaultPattern(SettingsStore.getSetting(texts[35])));
        }
        break selectFormat;
      }

      formatList.setSelectedItem(DateFormats.defaultPattern(SettingsStore.getSetting(texts[35])));
    }

    // Items are matched by equality; a separator that is not in the list leaves the combo's
    // selection as it was.
    separatorCombo.setSelectedItem(dateSeparator);

    separatorCheck.setSelected(separatorDiffers);

    // Runs after the check box is set so the radios follow its new state.
    updateDatesEnabled();

    cancelFadeCheck.setSelected(cancelFadeEnabled);

    userNameField.setText(userName);
    emailAddressField.setText(emailAddress);
    emailForkAddressField.setText(emailForkAddress);
    // The stored placeholder means no password, so the show box is ticked only for a real one.
    if (password.equals(texts[40])) {
      password = "";
    }
    showPasswordCheck.setSelected(!password.equals(""));

    passwordField.setText(password);
    // Adds or removes the password row to match the box just set.
    refreshPasswordField();
  }

// Builds the left-side section list and the static shell of the dialog.
  private void initUI() {
    setResizable(false);
    // Fixed size scaled through UiHelper; the dialog cannot be resized.
    setSize( (int) UiHelper.scaleValue(430.0F), (int) UiHelper.scaleValue(320.0F));

    // The list order must match the numbering in showGroup: mode, source, format, credentials; the
    // third and fourth entries use the same texts as those sections' headings.
    Vector groups = new Vector();
    groups.add(Messages.get(texts[25]));
    groups.add(Messages.get(texts[24]));
    groups.add(Messages.get(texts[23]));
    groups.add(Messages.get(texts[1]));

    JLabel selectDlgLabel = new JLabel(Messages.get(texts[29]));
    sectionList = new JList(groups);

    JScrollPane scrollPane = new JScrollPane(sectionList);
    scrollPane.setPreferredSize(new Dimension(120, 40));
    scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

    JPanel leftPanel = new JPanel();
    leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
    selectDlgLabel.setLabelFor(sectionList);
    leftPanel.add(selectDlgLabel);
    leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    leftPanel.add(scrollPane);
    leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // The panels must exist before showGroup(0), which adds currentPanel to the content pane.
    buildControlGroups();

    showGroup(0);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    buttonPanel.add(Box.createHorizontalGlue());

    JButton buttonReset = createButton(commandReset);
    JButton buttonCancel = createButton(commandCancel);
    JButton buttonOK = createButton(commandOK);

    buttonPanel.add(buttonReset);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(buttonOK);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(buttonCancel);

    Container container = getContentPane();

    // Three content-pane places, named by texts[27], texts[26] and texts[28]: the list, the
    // section and the buttons.
    container.add(leftPanel, texts[27]);
    container.add(currentPanel, texts[26]);
    container.add(buttonPanel, texts[28]);

    // Registered after showGroup(0), so the first selection does not call back into showGroup.
    sectionList.addListSelectionListener(this);

    // Pressing Enter in the dialog presses OK.
    getRootPane().setDefaultButton(buttonOK);

    // First fill of the controls from the values showDialog loaded.
    refreshControls();
  }

  private void buildControlGroups() {
    // Row width grows by 1.3 for locales UiHelper reports as supported: if scaleValue gives 220,
    // rows are 286 wide, and the height stays 30.
    double localeScale = UiHelper.isSupportedLocale() ? 1.3 : 1;
    Dimension aDimension = new Dimension( (int) (UiHelper.scaleValue(220.0F) * localeScale), 30);
    int bigSpaceHeight = 12;

    buildModeGroup(aDimension, bigSpaceHeight);
    buildSourceGroup(aDimension, bigSpaceHeight);
    buildFormatGroup(aDimension, bigSpaceHeight);
    buildEntryGroup(aDimension, bigSpaceHeight);
  }

  private void buildEntryGroup(Dimension aDimension, int bigSpaceHeight) {
    credentialsPanel = createGroupPanel();

    int labelWidth = (int) UiHelper.scaleValue(65.0F);
    int fieldWidth = (int) UiHelper.scaleValue(160.0F);
    int stackHeight = (int) UiHelper.scaleValue(150.0F);
    int rowSpacing = (int) UiHelper.scaleValue(15.0F);

    // Labels and fields sit in two separate columns placed side by side, so each label's strut and
    // each field's spacer keep the rows lined up.
    userLabelPanel = new SettingsPanel(new Dimension(labelWidth, stackHeight), 1);
    userFieldPanel = new SettingsPanel(new Dimension(fieldWidth, stackHeight), 1);
    userRowPanel = new SettingsPanel(new Dimension( (int) aDimension.getWidth(), 200), 0);

    userLabelPanel.addComponent(UiHelper.verticalStrut( (int) UiHelper.scaleValue(4.0F)));
    userLabelPanel.addLabel(Messages.get(texts[2]));
    userLabelPanel.addComponent(UiHelper.verticalStrut(rowSpacing));
    userNameField = new EntryField(this, null);
    userFieldPanel.addComponent(userNameField);
    userFieldPanel.addComponent(UiHelper.verticalSpacer());

    userLabelPanel.addLabel(Messages.get(texts[4]));
    userLabelPanel.addComponent(UiHelper.verticalStrut(rowSpacing));
    emailAddressField = new EntryField(this, null);
    userFieldPanel.addComponent(emailAddressField);
    userFieldPanel.addComponent(UiHelper.verticalSpacer());

    userLabelPanel.addLabel(Messages.get(texts[3]));
    userLabelPanel.addComponent(UiHelper.verticalStrut(rowSpacing));
    emailForkAddressField = new EntryField(this, null);
    userFieldPanel.addComponent(emailForkAddressField);
    userFieldPanel.addComponent(UiHelper.verticalSpacer());

    // Created now, but refreshPasswordField is what puts it into the field column.
    passwordField = new PasswordEntryField(this, null);
    passwordField.enableInputMethods(true);

    showPasswordCheck = new JCheckBox(Messages.get(texts[0]));
    // Toggling the box goes through ToggleListener, which is given this dialog.
    showPasswordCheck.addActionListener(new ToggleListener(this));

    passwordHintLabel = new JLabel(Messages.get(texts[6]) + texts[5]);

    userRowPanel.addComponent(userLabelPanel);
    userRowPanel.addComponent(userFieldPanel);
    // The password field is not in the layout at build time; refreshControls later adds it when a
    // password is stored.
    credentialsPanel.addComponents(new Component[] {
                       createBoldLabel(Messages.get(texts[1])),
                       Box.createVerticalStrut(bigSpaceHeight),
                       userRowPanel,
                       showPasswordCheck
    });
  }

// Rebuilds the credentials labels when the password checkbox state changes.
  private static void refreshPasswordField() {
    // Adding a component that is already in a container moves it to the end, so repeated calls
    // keep a single copy; removing one that is absent does nothing.
    if (showPasswordCheck.isSelected()) {
      userLabelPanel.addComponent(passwordHintLabel);
      userFieldPanel.addComponent(passwordField);
      if (SettingsStore.okToAdd != 0) {
        userLabelPanel.remove(passwordHintLabel);
        userFieldPanel.remove(passwordField);
      }
    }
    else {
      userLabelPanel.remove(passwordHintLabel);
      userFieldPanel.remove(passwordField);
    }

    // Both the label column and the enclosing row are laid out again so the changed rows show.
    userLabelPanel.revalidate();
    userLabelPanel.repaint();

    userRowPanel.revalidate();
    userRowPanel.repaint();
  }

  private void buildModeGroup(Dimension aDimension, int bigSpaceHeight) {
    modePanel = createGroupPanel();

    // Five rows: interval, dates count, the dontCheck box, options list and updates box.
    SettingsPanel row1 = new SettingsPanel(aDimension, 0);
    SettingsPanel row2 = new SettingsPanel(aDimension, 0);
    SettingsPanel row3 = new SettingsPanel(aDimension, 0);
    SettingsPanel row4 = new SettingsPanel(aDimension, 0);
    SettingsPanel row5 = new SettingsPanel(aDimension, 0);

    updateByMinutesRadio = row1.addRadioButton(Messages.get(texts[22]),
                                            updateKind.equals(Messages.get(texts[22])));
    // The texts[5] suffix is added to the shown text only after the button is made.
    StringBuffer miscsb = new StringBuffer(updateByMinutesRadio.getText());
    miscsb.append(texts[5]);
    updateByMinutesRadio.setText(miscsb.toString());

    row1.addLabel(Messages.get(texts[18]));

    updateIntervalField = row1.addNumberField(Integer.toString(updateEveryMinutes), 1, 100, 3);

    row1.addLabel(Messages.get(texts[12]));
    row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));

    // Counts below 1 are shown as 0 here, so a stored -5 appears as 0; saveSettings raises them
    // back to at least 1.
    if (minDatesBack < 1) {
      minDatesBack = 0;
    }
    if (maxDatesBack < 1) {
      maxDatesBack = 0;
    }

    updateDatesRadio = row2.addRadioButton(Messages.get(texts[19]),
                                           updateKind.equals(texts[11]) ||
                                             updateKind.equals(texts[20]));
    miscsb = new StringBuffer(updateDatesRadio.getText());
    miscsb.append(texts[5]);
    updateDatesRadio.setText(miscsb.toString());

    row2.addLabel(Messages.get(texts[13]));

    Vector countOptions = new Vector();
    countOptions.add(Messages.get(texts[14]));
    countOptions.add(Messages.get(texts[21]));

    String v1, v2;
    // Same rule as in refreshControls: kind texts[20] starts with the maximum count and texts[21],
    // and other kinds start with the minimum and texts[14].
    if (updateKind.equals(texts[20])) {
      v1 = Integer.toString(maxDatesBack);
      v2 = Messages.get(texts[21]);
      if (SettingsStore.okToAdd != 0) {
        v1 = Integer.toString(minDatesBack);
        v2 = Messages.get(texts[14]);
      }
    }
    else {
      v1 = Integer.toString(minDatesBack);
      v2 = Messages.get(texts[14]);
    }

    updateDatesField = row2.addNumberField(v1, 1, 100, 3);

    row2.addLabel(" ");
    updateDatesList = row2.addComboBox(countOptions, v2);

    // Combo changes go to ComboItemListener, which is given this dialog.
    updateDatesList.addItemListener(new ComboItemListener(this));

    // The radio states are set again from the kind before grouping, overriding the initial values
    // passed above.
    boolean modeByMinutes = updateKind.equals(Messages.get(texts[22]));

    updateByMinutesRadio.setSelected(modeByMinutes);
    updateDatesRadio.setSelected(!modeByMinutes);

    updateKindGroup = new ButtonGroup();
    updateKindGroup.add(updateByMinutesRadio);
    updateKindGroup.add(updateDatesRadio);

    dontCheckCheck = row3.addCheckBox(Messages.get(texts[16]), dontCheck);

    Vector checkTimeOptions = new Vector();
    checkTimeOptions.add(Messages.get(texts[8]));
    checkTimeOptions.add(Messages.get(texts[7]));

    row4.addLabel(Messages.get(texts[17]));
    // Preselects the stored option text when it is in the list.
    checkOptionsList = row4.addComboBox(checkTimeOptions, viewPattern);
    row4.addLabel(Messages.get(texts[10]));

    enableUpdatesCheck = row5.addCheckBox(Messages.get(texts[15]), checkForUpdate);

    modePanel.addComponents(new Component[] {
                                             createBoldLabel(Messages.get(texts[9])),
    Box.createVerticalStrut(bigSpaceHeight), row1, row2, row3, row4, row5});
  }

// Builds the section with the four radio choices and the preview label that
// shows the selected one.
  private void buildSourceGroup(Dimension aDimension, int bigSpaceHeight) {
    int looping = SettingsStore.okToAdd;

    sourcePanel = createGroupPanel();

    SettingsPanel row1 = new SettingsPanel(aDimension, 0);

    String off = Messages.get(texts[65]);
    String f = Messages.get(texts[38]);
    String s = Messages.get(texts[42]);
    String t = Messages.get(texts[39]);

    // Picks the preview text that matches the stored order; the off choice and unknown orders
    // leave it empty.
    String rowLabel = "";
    label : {
      if (newsgroupsSortOrder.equals(off)) {
        rowLabel = "";
        if (looping == 0) {
          break label;
        }
      }
      if (newsgroupsSortOrder.equals(f)) {
        rowLabel = labelFirst;
        if (looping == 0) {
          break label;
        }
      }
      if (newsgroupsSortOrder.equals(s)) {
        rowLabel = labelSecond;
        if (looping == 0) {
          break label;
        }
      }
      if (newsgroupsSortOrder.equals(t)) {
        rowLabel = labelThird;
      }
    }
    // The icon is read from a file under UiHelper.getAppDir() with the texts[68] suffix.
    previewLabel = row1.addIconLabel(rowLabel, new ImageIcon(UiHelper.getAppDir() + texts[68]));

    radioOff = row1.addRadioButton(off, newsgroupsSortOrder.equals(off));
    radioFirst = row1.addRadioButton(f, newsgroupsSortOrder.equals(f));
    radioSecond = row1.addRadioButton(s, newsgroupsSortOrder.equals(s));
    radioThird = row1.addRadioButton(t, newsgroupsSortOrder.equals(t));

    sourceButtonGroup = new ButtonGroup();
    sourceButtonGroup.add(radioOff);
    sourceButtonGroup.add(radioFirst);
    sourceButtonGroup.add(radioSecond);
    sourceButtonGroup.add(radioThird);

    // Each radio gets its own listener class, constructed with this dialog.
    radioOff.addActionListener(new RadioListenerNone(this));
    radioFirst.addActionListener(new RadioListenerFirst(this));
    radioSecond.addActionListener(new RadioListenerSecond(this));
    radioThird.addActionListener(new RadioListenerThird(this));

    SettingsPanel row2 = new SettingsPanel(aDimension, 0);

    separatorCheck = row2.addCheckBox(Messages.get(texts[61]), separatorDiffers);
    // actionPerformed in this dialog handles the box through its label command.
    separatorCheck.addActionListener(this);

    SettingsPanel row3 = new SettingsPanel(aDimension, 0);

    cancelFadeCheck = row3.addCheckBox(Messages.get(texts[67]), cancelFadeEnabled);

    sourcePanel.addComponents(new Component[] {
                                            createBoldLabel(Messages.get(texts[66])),
    Box.createVerticalStrut(bigSpaceHeight), previewLabel,
                  radioOff, radioFirst, radioSecond, radioThird, row2, row3});
  }

// Builds the date-format section.
  private void buildFormatGroup(Dimension aDimension, int bigSpaceHeight) {
    formatPanel = createGroupPanel();

    formatPanel.add(createBoldLabel(Messages.get(texts[23])));
    formatPanel.add(Box.createVerticalStrut(bigSpaceHeight));

    formatPanel.addLabel(Messages.get(texts[31]));

    // The family radios start unselected; refreshControls picks one from the stored family key.
    longFormatRadio = formatPanel.addRadioButton(longFormat, false);
    shortFormatRadio = formatPanel.addRadioButton(shortFormat, false);
    numFormatRadio = formatPanel.addRadioButton(numericFormat, false);

    FormatRadioListener formatListener = new FormatRadioListener(this);
    longFormatRadio.addActionListener(formatListener);
    shortFormatRadio.addActionListener(formatListener);
    numFormatRadio.addActionListener(formatListener);

    dateFormatButtonGroup = new ButtonGroup();
    dateFormatButtonGroup.add(longFormatRadio);
    dateFormatButtonGroup.add(shortFormatRadio);
    dateFormatButtonGroup.add(numFormatRadio);

    String curPattern = SettingsStore.getSetting(texts[30]);

    String curSeparator = SettingsStore.getSetting(texts[33]);

    // Today's date, formatted in every pattern of the stored family, fills the combo, and
    // curPattern preselects the matching one.
    Vector formattedDates = DateFormats.formatAllPatterns(Calendar.getInstance().getTime(),
        SettingsStore.getSetting(texts[35]));

    SettingsPanel row1 = new SettingsPanel(aDimension, 0);
    formatList = row1.addComboBox(formattedDates, curPattern);

    SettingsPanel row2 = new SettingsPanel(aDimension, 0);
    row2.addLabel(texts[32]);

    // The separator listener receives the starting separator along with the dialog.
    separatorCombo = row2.addComboBox(Messages.dateSeparators, curSeparator);
    separatorCombo.addItemListener(new SeparatorItemListener(this, curSeparator));

    // The separator row goes above the format list.
    formatPanel.add(row2);
    formatPanel.add(row1);
    formatPanel.add(Box.createVerticalStrut(bigSpaceHeight));
    // The check box is made inside a fresh row and then added straight to formatPanel, which takes
    // it out of that row.
    localeFormatCheck = new SettingsPanel(aDimension, 0).addCheckBox(texts[34], defaultFormatByLocale);
    formatPanel.add(localeFormatCheck);
  }

  private SettingsPanel createGroupPanel() {
    // Every section panel gets the same size and a 25-pixel top margin.
    SettingsPanel groupPanel = new SettingsPanel(new Dimension(240, 200), 1);
    groupPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
    return groupPanel;
  }

  private JButton createButton(String action) {
    // The caption doubles as the action command, which actionPerformed matches.
    JButton button = new JButton(action);
    button.setActionCommand(action);
    button.addActionListener(this);
    return button;
  }

  private JLabel createBoldLabel(String text) {
    JLabel label = new JLabel(text);
    // Keeps the default font's family and size and only makes it bold.
    label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
    return label;
  }

// Rebuilds the localized date-format combo for the selected family.
  private static void refreshDateFormats() {
    int looping = SettingsStore.okToAdd;

    // Null until the format section is built, so calls made before initUI do nothing.
    if (null != formatList) {
      String pattern;

      // Family key from the radio states: long gives texts[41], short texts[37], otherwise
      // texts[36].
      family : {
        if (longFormatRadio.isSelected()) {
          pattern = texts[41];
          if (looping == 0) {
            break family;
          }
        }

        if (shortFormatRadio.isSelected()) {
          pattern = texts[37];
          if (looping != 0) {
            pattern = texts[36];
          }
        }
        else {
          pattern = texts[36];
        }
      }

      // The selected position is kept across the refill, so the same slot is chosen in the new
      // family; for example, slot 2 of long becomes slot 2 of short.
      int oldIndex = formatList.getSelectedIndex();
      formatList.removeAllItems();

      fill : {
        // With okToAdd nonzero, only the first formatted date is added.
        for (Iterator<String> iter = DateFormats.formatAllPatterns(Calendar.getInstance().getTime(), pattern).iterator(); iter.hasNext(); ) {
          String d = iter.next();
          formatList.addItem(d);
          if (looping != 0) {
            break fill;
          }
        }

        // When there was a previous selection, the method ends here if okToAdd is 0.
        if (oldIndex != -1) {
          formatList.setSelectedIndex(oldIndex);
          if (looping == 0) {
            return;
          }
        }
      }

      // Reached when there was no earlier selection or okToAdd is nonzero: selects the family's
      // default pattern by its text.
      formatList.setSelectedItem(DateFormats.defaultPattern(pattern));
    }
  }

  /**
   * Package-level hooks that let other classes here refresh parts of the dialog or read its static
   * state.
   */
  static void updatePasswordRow() {
    refreshPasswordField();
  }

  /**
   * Returns the maximum count kept by saveSettings.
   */
  static int getAltCount() {
    return maxDatesBack;
  }

  static NumberField getCountField() {
    return updateDatesField;
  }

  /**
   * Returns the minimum count kept by saveSettings.
   */
  static int getPrimaryCount() {
    return minDatesBack;
  }

  static JLabel getPreviewLabel() {
    return previewLabel;
  }

  static String getLabelFirst() {
    return labelFirst;
  }

  static String getLabelSecond() {
    return labelSecond;
  }

  static String getLabelThird() {
    return labelThird;
  }

// Rebuilds the localized date-format combo for the selected family.
  static void reloadDateFormats() {
    refreshDateFormats();
  }

  static JComboBox getSeparatorCombo() {
    return separatorCombo;
  }

  static Dimension getFieldSize() {
    return standardEntryFieldSize;
  }

// First stage of decoding the obfuscated string constants.
  private static char[] decodeChars(String text) {
    // Only a one-character input is changed, by XORing its character with 58; any other length is
    // returned as is. The loop always returns on its first pass.
    char[] chars = text.toCharArray();

    while (true) {
      if (chars.length != 1) {
        return chars;
      }
      if (chars.length != 0) {
        chars[0] ^= 58;
        return chars;
      }
    }
  }

// Second stage of decoding the obfuscated string constants.
  private static String decodeString(char[] chars) {
    int len = chars.length;
    int i = 0;

    while (i < len) {
      int key;

      // The key cycles through five values by position modulo 5; for example, position 7 gives 7 %
      // 5 = 2 and key 39.
      switch (i % 5) {
        case 0:
          key = 82;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 58;
      }

      // XOR is its own inverse, so applying the same key sequence twice restores the input.
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }

    // intern returns the pooled instance, so equal results share one String object.
    return new String(chars).intern();
  }

}
