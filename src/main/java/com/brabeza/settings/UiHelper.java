/*
 * Static helpers for a Swing settings window. They build paths from the AppContext base directory,
 * assemble a launcher command line based on the default locale, pick a data file, export the model
 * through a file chooser, open a browser, check a license, and set the look and feel, default
 * locale, scale and fonts. Every text constant comes from the strings table, which is built once
 * when the class loads by passing each entry through decodeChars and then decodeString.
 * initLookAndFeel sets the default locale that buildLauncherCommand, applyFonts and
 * isSupportedLocale read, and it fills supportedLocales, so it should run before them.
 * applySettings, applyFonts and setIgnoreWarnings write the shared static state that the getters
 * return.
 */
package com.brabeza.settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.SaveException;
import com.brabeza.Settings;

/**
 * Utility class for working with the various UI components.
 * Includes methods for determining paths, building launcher command, and more
 *
 */
public class UiHelper implements ConfigApplier {
    /**
     * Members refer to entries only by position, and the index comments mark those positions, so
     * inserting or reordering an entry shifts the meaning of every later strings[n] reference.
     * Static initialisers run in textual order, so this table is filled before baseDir and before
     * any method can use it.
     */
    private static final String[] strings =
            {
                    /*  0 */decodeString(decodeChars("")),
                    /*  1 */decodeString(decodeChars("")),
                    /*  2 */decodeString(decodeChars("")),
                    /*  3 */decodeString(decodeChars("")),
                    /*  4 */decodeString(decodeChars("")),
                    /*  5 */decodeString(decodeChars("")),
                    /*  6 */decodeString(decodeChars("")),
                    /*  7 */decodeString(decodeChars("")),
                    /*  8 */decodeString(decodeChars("")),
                    /*  9 */decodeString(decodeChars("")),
                    /* 10 */decodeString(decodeChars("")),
                    /* 11 */decodeString(decodeChars("")),
                    /* 12 */decodeString(decodeChars("")),
                    /* 13 */decodeString(decodeChars("")),
                    /* 14 */decodeString(decodeChars("")),
                    /* 15 */decodeString(decodeChars("")),
                    /* 16 */decodeString(decodeChars("")),
                    /* 17 */decodeString(decodeChars("")),
                    /* 18 */decodeString(decodeChars("")),
                    /* 19 */decodeString(decodeChars("")),
                    /* 20 */decodeString(decodeChars("")),
                    /* 21 */decodeString(decodeChars("")),
                    /* 22 */decodeString(decodeChars("")),
                    /* 23 */decodeString(decodeChars("")),
                    /* 24 */decodeString(decodeChars("")),
                    /* 25 */decodeString(decodeChars("")),
                    /* 26 */decodeString(decodeChars("")),
                    /* 27 */decodeString(decodeChars("")),
                    /* 28 */decodeString(decodeChars("")),
                    /* 29 */decodeString(decodeChars("")),
                    /* 30 */decodeString(decodeChars("")),
                    /* 31 */decodeString(decodeChars("")),
                    /* 32 */decodeString(decodeChars("")),
                    /* 33 */decodeString(decodeChars("")),
                    /* 34 */decodeString(decodeChars("")),
                    /* 35 */decodeString(decodeChars("")),
                    /* 36 */decodeString(decodeChars("")),
                    /* 37 */decodeString(decodeChars("")),
                    /* 38 */decodeString(decodeChars("")),
                    /* 39 */decodeString(decodeChars("")),
                    /* 40 */decodeString(decodeChars("")),
                    /* 41 */decodeString(decodeChars("")),
                    /* 42 */decodeString(decodeChars("")),
                    /* 43 */decodeString(decodeChars("")),
                    /* 44 */decodeString(decodeChars("")),
                    /* 45 */decodeString(decodeChars("")),
                    /* 46 */decodeString(decodeChars("")),
                    /* 47 */decodeString(decodeChars("")),
                    /* 48 */decodeString(decodeChars("")),
                    /* 49 */decodeString(decodeChars("")),
                    /* 50 */decodeString(decodeChars("")),
                    /* 51 */decodeString(decodeChars("")),
                    /* 52 */decodeString(decodeChars("")),
                    /* 53 */decodeString(decodeChars("")),
                    /* 54 */decodeString(decodeChars("")),
                    /* 55 */decodeString(decodeChars("")),
                    /* 56 */decodeString(decodeChars("")),
                    /* 57 */decodeString(decodeChars("")),
                    /* 58 */decodeString(decodeChars("")),
                    /* 59 */decodeString(decodeChars("")),
                    /* 60 */decodeString(decodeChars("")),
                    /* 61 */decodeString(decodeChars("")),
                    /* 62 */decodeString(decodeChars("")),
                    /* 63 */decodeString(decodeChars("")),
                    /* 64 */decodeString(decodeChars("")),
                    /* 65 */decodeString(decodeChars("")),
                    /* 66 */decodeString(decodeChars("")),
                    /* 67 */decodeString(decodeChars("")),
                    /* 68 */decodeString(decodeChars("")),
                    /* 69 */decodeString(decodeChars("")),
                    /* 70 */decodeString(decodeChars("")),
                    /* 71 */decodeString(decodeChars("")),
                    /* 72 */decodeString(decodeChars("")),
                    /* 73 */decodeString(decodeChars("")),
                    /* 74 */decodeString(decodeChars("")),
                    /* 75 */decodeString(decodeChars("")),
                    /* 76 */decodeString(decodeChars("")),
                    /* 77 */decodeString(decodeChars("")),
                    /* 78 */decodeString(decodeChars("")),
                    /* 79 */decodeString(decodeChars("")),
                    /* 80 */decodeString(decodeChars("")),
                    /* 81 */decodeString(decodeChars("")),
                    /* 82 */decodeString(decodeChars("")),
                    /* 83 */decodeString(decodeChars("")),
                    /* 84 */decodeString(decodeChars("")),
                    /* 85 */decodeString(decodeChars("")),
                    /* 86 */decodeString(decodeChars("")),
                    /* 87 */decodeString(decodeChars("")),
                    /* 88 */decodeString(decodeChars("")),
                    /* 89 */decodeString(decodeChars("")),
                    /* 90 */decodeString(decodeChars("")),
                    /* 91 */decodeString(decodeChars("")),
                    /* 92 */decodeString(decodeChars("")),
                    /* 93 */decodeString(decodeChars("")),
                    /* 94 */decodeString(decodeChars("")),
                    /* 95 */decodeString(decodeChars("")),
                    /* 96 */decodeString(decodeChars("")),
                    /* 97 */decodeString(decodeChars("")),
                    /* 98 */decodeString(decodeChars("")),
                    /* 99 */decodeString(decodeChars("")),
                    /*100 */decodeString(decodeChars(""))
            };

    /**
     * Needed only so the class can serve as a ConfigApplier through applySettings; every other
     * member is static and shares state across all instances.
     */
    public UiHelper() {
    }

    public final static Color LIGHT_GRAY = Color.lightGray;

    public final static Color BLUE = Color.blue;

    /**
     * Stays null until applyFonts runs, so getFont returns null before then.
     */
    private static Font font = null;

    /**
     * Multiplier for pixel sizes; initLookAndFeel sets it to 1.2 when getDisplayMode is not 0,
     * otherwise it stays 1.
     */
    private static float scale = 1;

    /**
     * Built once from a table-style constant plus the separator, and appended after the Java home
     * path in buildLauncherCommand.
     */
    private static final String baseDir = decodeString(decodeChars("")) + Messages.separator;


    public static float getScale() {
        return scale;
    }

    protected static void setScale(float pScale) {
        scale = pScale;
    }

    /**
     * Example: with the 1.2 scale, scaleValue(10) gives 12.0; callers that need pixels cast the
     * result, as verticalSpacer does.
     */
    public static float scaleValue(float value) {
        return (value * scale);
    }

    /**
     * Filled by initLookAndFeel; each call appends the six locales again, and the duplicates do
     * not change the result of contains.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();

    /**
     * applySettings clears this list and then points the field at the list that the proposed
     * Settings returns.
     */
    private static ArrayList<Integer> hiddenIndexes = new ArrayList<Integer>();

    private static boolean hasFlag = false;

    private static boolean ignoreWarnings = false;

    /**
     * Cuts at the last separator and keeps the separator only when retainSlash is true; for
     * a<sep>b<sep>c it gives a<sep>b or a<sep>b<sep>. With no separator, lastIndexOf gives -1 and
     * substring throws; that case, and a null path, end in the catch and return an empty string.
     */
    public static String parentPath(String path, boolean retainSlash) {
        try {
            int lastSlash = path.lastIndexOf(Messages.separator);

            return path.substring(0, lastSlash) +
                    (retainSlash ? Messages.separator : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns an empty string when the path holds no separator; otherwise it starts from the text
     * after the last separator.
     */
    public static String baseName(String path) {
        String base = "";

        int slashDex = path.lastIndexOf(Messages.separator);

        if (slashDex > -1) {
            base = path.substring(slashDex + 1, path.length());

            while (base.endsWith("")) {
                base = base.substring(0, base.length() - 1);
            }
        }

        return base;
    }

    /**
     * The action command equals the button text, so one listener shared by several buttons can
     * tell them apart by getActionCommand.
     */
    public static JButton createButton(String text, ActionListener action) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(action);

        return button;
    }

    /**
     * A fixed 5 pixels; unlike verticalSpacer it is not multiplied by scale.
     */
    public static Component horizontalSpacer() {
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component verticalSpacer() {
        // The cast truncates: at scale 1.2, 10 becomes 12, and at 1.25 the 12.5 would become 12.
        return verticalStrut((int) scaleValue(10));
    }

    public static Component verticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static String getAppDir() {
        // Concatenated directly onto the base directory; no separator is added here.
        return AppContext.getBaseDir() + strings[74];
    }

    public static String getLogDir() {
        // Builds on getAppDir, so the log directory always sits under the application directory
        // path.
        return getAppDir() + strings[16];
    }

  public static String getUserDir()
  {
    return AppContext.getBaseDir() + strings[5];
  }

    /**
     * Assembles the command string from the java home property, the baseDir constant and a
     * locale-dependent directory name.
     */
    public static String buildLauncherCommand() {
        String javaHome = System.getProperty(strings[79]);

        // Fallback directory for any default locale that matches none of the groups below.
        String propDir = strings[77];

        Locale locale = Locale.getDefault();

        // Locale.equals compares language, country and variant, so each variant has to be listed
        // separately to land in the same group.
        if (locale.equals(LocaleConstants.primaryLocale) ||
                locale.equals(LocaleConstants.primaryLocaleVariant) ||
                locale.equals(LocaleConstants.primaryLocaleRegional)) {
            propDir = strings[80];

        } else if (locale.equals(LocaleConstants.secondaryLocale) ||
                locale.equals(LocaleConstants.secondaryLocaleVariant)) {
            propDir = strings[82];

        } else if (locale.equals(LocaleConstants.tertiaryLocale)) {
            propDir = strings[76];
        }

        // Inserts a separator only when javaHome lacks a trailing one, so the two parts never join
        // with a doubled or missing separator.
        String workingDir =
                (javaHome.endsWith(Messages.separator) ? "" : Messages.separator) +
                        baseDir;

        // Order of the result is prefix, javaHome, separator if needed, baseDir (which ends in a
        // separator), propDir, separator, final constant, separator.
        String commandLine =
                strings[81] +
                        javaHome + workingDir + propDir + Messages.separator +
                        strings[78] + Messages.separator;

        return commandLine;
    }

    /**
     * Prefers the file in the configuration directory, else the one in the user directory
     */
    public static String resolveDataFile() {
        // A file in the configuration directory takes precedence over the copy in the user
        // directory.
        File swapFile = new File(SettingsStore.getConfigDir() + strings[2]);

        if (swapFile.exists()) {
            // Each call shows an alert, so a caller that calls this method twice shows two alerts.
            Alerts.info(strings[4]);

            return swapFile.getPath();
        } else {
            // Returned even when the file does not exist, after an error alert, so callers must
            // still check for the file themselves.
            String copyPath = getUserDir() + strings[2];

            File copyFile = new File(copyPath);

            if (!copyFile.exists()) {
                Alerts.error(strings[3] + copyPath);
            } else {
                Alerts.info(strings[1]);
            }

            return copyPath;
        }
    }

    public static String getConfigFile() {
        return getUserDir() + strings[17];
    }

    /**
     * Checks readability only by opening and closing a reader on the configuration file. Any
     * exception, such as a missing file or denied access, gives false, and no contents are read.
     */
    public static boolean isFileReadable() {
        try {
            FileReader tester = new FileReader(getConfigFile());
            tester.close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIndexVisible(int index) {
        // The int is boxed to Integer for contains, which compares by value, so any index not in
        // the list counts as visible.
        return !hiddenIndexes.contains(index);
    }

    static boolean isBusy() {
        return AppContext.busy;
    }

    public static boolean isFlagSet() {
        return hasFlag;
    }

    /**
     * Resets both values first, so a null argument leaves every index visible and the flag
     * cleared.
     */
    public void applySettings(Settings proposed) {
        hiddenIndexes.clear();
        hasFlag = false;

        if (proposed != null) {
            hiddenIndexes = proposed.getHiddenIndexes();
            hasFlag = proposed.isFlagSet();
        }
    }

    /**
     * Saves the current model to a file chosen by the user.
     */
    public static void exportSettings() {
        JFileChooser chooser = new JFileChooser();
        ExportFilter filter = new DescriptionOption();

        // The last export location is kept as a setting; when it is absent or empty the chooser
        // opens in its default directory.
        String initFolder = SettingsStore.getSetting(strings[85]);
        if ((initFolder != null) && (initFolder.length() > 0)) {
            chooser.setCurrentDirectory(new File(initFolder));
        }

        chooser.setFileFilter(filter);

        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String dest = chooser.getSelectedFile().getAbsolutePath();

            // Stores the selected file path, not its folder, before any extension is added. On the
            // next export, setCurrentDirectory receives that file path and opens in its parent
            // directory.
            SettingsStore.setSetting(strings[85], chooser.getSelectedFile().getPath());

            // The filter adds its extension only when the chosen name lacks it, so typing the
            // extension does not produce it twice.
            if (!filter.hasExtension(dest)) {
                dest += filter.getExtension();
            }

            // With no model loaded, the dialog result is ignored and nothing is written.
            if (AppContext.getModel() != null) {
                AppContext.commitChanges();

                try {
                    AppContext.commitChanges();
                    AppContext.getModel().save(dest);
                    Alerts.notice(
                            Messages.translate(strings[84]) + dest);
                } catch (SaveException se) {
                    Alerts.report(30,
                            Messages.translate(strings[83]));
                }

                AppContext.refresh(true);
            }
        }
    }

    /**
     * Copies the input one character at a time and replaces each space with the strings[75] text.
     * For example, "a b" becomes "a", that text, then "b"; a null argument throws.
     */
    public static String encodeSpaces(String proposed) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0, max = proposed.length(); i < max; i++) {
            char nextChar = proposed.charAt(i);

            if (nextChar == ' ') {
                buffer.append(strings[75]);
            } else {
                buffer.append(nextChar);
            }
        }

        return buffer.toString();
    }

    /**
     * Attempts to open the default browser on the specified url.
     */
    public static boolean openInBrowser(String url) {
        boolean worked = false;
        // A null os name throws inside the try and ends in the catch, which returns false.
        String osName = System.getProperty(strings[6]);

        try {
            if (osName.startsWith(strings[88])) {
                // The class and its method are looked up by name at run time, so nothing here
                // depends on that class at compile time. Passing null to invoke works only because
                // the method is static.
                Class<?> filesClass = Class.forName(strings[86]);

                Class[] parameters = new Class[1];
                parameters[0] = String.class;

                Method method = filesClass.getDeclaredMethod(strings[89], parameters);

                Object[] arguments = new Object[1];
                arguments[0] = url;

                method.invoke(null, arguments);

                worked = true;
            } else if (osName.startsWith(strings[97])) {
                // The whole command is one string that exec splits on whitespace, so a URL
                // containing spaces would be split into separate arguments.
                Runtime.getRuntime().exec(strings[98] + url);

                worked = true;
            }

            if (!worked) {
                String command = null;
                // Candidates are tried in this order; the first one that the probe command accepts
                // wins.
                String[] programs =
                        new String[]{
                                strings[93],
                                strings[100],
                                strings[96],
                                strings[92],
                                strings[95],
                                strings[87]};

                // Each probe blocks in waitFor until it exits; an exit status of 0 selects that
                // program and ends the loop.
                for (int i = 0; (command == null) && (i < programs.length); i++) {
                    Process process =
                            Runtime.getRuntime().exec(
                                    new String[]{strings[99],
                                            programs[i]}
                            );

                    if (process.waitFor() == 0) {
                        command = programs[i];
                    }
                }

                if (command == null) {
                    // Throwing sends the no-program case through the same catch as any launch
                    // failure, so it is reported the same way.
                    throw new Exception(strings[90]);
                }

                Runtime.getRuntime().exec(new String[]{command, url});
            }

            // True means a launch was started; exec returns without waiting, so it does not show
            // that a page actually opened.
            return true;
        } catch (Exception e) {
            // Any failure posts status code 20 and an error alert made of the translated message,
            // a separator text and the exception message.
            Alerts.status(20, strings[91]);

            String readyMsg =
                    Messages.translate(strings[91]);

            Alerts.error(readyMsg +
                    strings[94] + e.getMessage());

            return false;
        }
    }

    /**
     * Determines if the user is licensed.
     *
     * @param interactive  Report error code 4 without checking the license file
     * @param password     Value the license text is checked against
     * @param interactive1 Pass the error code on to the error reporter
     * @return <code>true</code> if user is licensed, otherwise the error reporter's result
     */
    static boolean checkLicense(boolean interactive, int password, boolean interactive1) {
        String licenseText;

        // Stays -1 only on the valid-license path, which returns true before this value is used.
        int licenseError = -1;

        if (interactive) {
            licenseError = 4;
        } else {
            // resolveDataFile is called again for the read, so each step shows its own alert and
            // resolves the path again.
            boolean exists = LicenseFiles.exists(resolveDataFile());

            if (!exists) {
                licenseError = 1;
            } else {
                try {
                    licenseText = LicenseFiles.read(resolveDataFile());
                } catch (Exception e) {
                    // A failed read leaves an empty text, which then goes through the same matches
                    // check as any other text.
                    licenseText = "";
                }

                if (LicenseFiles.matches(licenseText, password)) {
                    // Expiry is checked before the disabled state, so a license that is both
                    // expired and disabled reports 3, not 7.
                    if (LicenseFiles.isExpired(licenseText)) {
                        licenseError = 3;
                    } else {
                        if (LicenseFiles.isDisabled(licenseText)) {
                            licenseError = 7;
                        } else {
                            return true;
                        }
                    }
                } else {
                    licenseError = 2;
                }
            }
        }

        // When interactive1 is false this returns false without calling ErrorReporter. Otherwise
        // the reporter's result for the code becomes the return value (1 missing, 2 mismatch, 3
        // expired, 4 interactive, 7 disabled).
        return interactive1 && ErrorReporter.handle(licenseError);
    }

    public static int getDisplayMode() {
        // Gives 0 when the property value is empty and 1 for any other value.
        return (System.getProperty(strings[15]).equals("")) ?
                0 : 1;
    }

    public static boolean isWindowsOs() {
        // The os name is lowercased before the prefix test, so the case of the property value does
        // not matter.
        return System.getProperty(strings[6]).toLowerCase().startsWith(strings[7]);
    }

    public static boolean isSystemLookAndFeel() {
        // True only when running on Windows and the installed look-and-feel class is the
        // platform's system one.
        return isWindowsOs() &&
                UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().
                        getClass().getName());
    }

    /**
     * Despite the name, this reads at most 80 characters in a single read call and does not stop
     * at a line end.
     */
    static String readFirstLine() {
        char[] buffer = new char[80];

        int charsRead;

        try (FileReader reader = new FileReader(strings[73])) {
            charsRead = reader.read(buffer);
        } catch (Exception e) {
            // Any failure to open or read gives an empty string, which matches none of the locale
            // constants in initLookAndFeel.
            return "";
        }

        // read returns -1 at end of file, and Math.max turns that into a length of 0, so an empty
        // file also gives an empty string.
        return new String(buffer, 0, Math.max(charsRead, 0)).trim();
    }

    static void initLookAndFeel() {
        // Set before the look and feel is installed, so it is already in place when Swing reads
        // it.
        System.setProperty(strings[8], strings[14]);

        // Mode 0 installs the look and feel and picks a locale from the file; mode 1 only raises
        // scale to 1.2.
        if (getDisplayMode() == 0) {
            try {
                UIManager.setLookAndFeel(AppContext.getLookAndFeelName());
                // Sits in the same try as setLookAndFeel, so if installing the look and feel
                // throws, the locale is not changed.
                String initialString = readFirstLine();

                // compareTo returning 0 means exact equality; the first matching constant decides
                // the locale.
                if (initialString.compareTo(strings[13]) == 0) {
                    Locale.setDefault(LocaleConstants.primaryLocale);
                } else if (initialString.compareTo(strings[9]) == 0) {
                    Locale.setDefault(LocaleConstants.secondaryLocale);
                } else if (initialString.compareTo(strings[12]) == 0) {
                    Locale.setDefault(LocaleConstants.tertiaryLocale);
                } else {
                    // Resets the default to its current value, so an unrecognised first line
                    // leaves the locale unchanged.
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception e) {
                Alerts.error(e.getMessage());
            }
        } else {
            setScale(1.2f);
        }

        // Runs in both display modes, so isSupportedLocale works whichever branch was taken above.
        supportedLocales.add(LocaleConstants.primaryLocaleVariant);
        supportedLocales.add(LocaleConstants.primaryLocale);
        supportedLocales.add(LocaleConstants.primaryLocaleRegional);
        supportedLocales.add(LocaleConstants.secondaryLocale);
        supportedLocales.add(LocaleConstants.secondaryLocaleVariant);
        supportedLocales.add(LocaleConstants.tertiaryLocale);

        if (UiHelper.isWindowsOs()) {
            // Set only on Windows, after the locale choice.
            System.setProperty(strings[10], strings[11]);
        }
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Chooses one font for the current default locale and installs it under every UIManager font
     * key listed below.
     */
    static void applyFonts(AppContext window) {
        Locale loadedLocale = Locale.getDefault();

        String[] fontSet = new String[]{strings[28], strings[55]};

        Font defaultFont = (Font) UIManager.get(strings[19]);

        try {
            // Initial choice; the catch retries with strings[55] at the same size. This font is
            // kept when no candidate below is installed.
            font = new Font(strings[28], Font.PLAIN, defaultFont.getSize());
        } catch (Exception e) {
            font = new Font(strings[55], Font.PLAIN, defaultFont.getSize());
        }

        // Family names are asked for in Locale.US, so names in fontSet must be given in that form
        // to match.
        String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().
                getAvailableFontFamilyNames(Locale.US);

        // Each locale group gives four candidates in order of preference, all starting with
        // strings[28]; any other locale keeps the two-entry default.
        if (loadedLocale.equals(LocaleConstants.firstFontLocale) ||
                loadedLocale.equals(LocaleConstants.firstFontLocaleVariant)) {
            fontSet =
                    new String[]{strings[28], strings[53], strings[32], strings[68]
                    };
        } else if (loadedLocale.equals(LocaleConstants.secondFontLocale) ||
                loadedLocale.equals(LocaleConstants.secondFontLocaleVariant) ||
                loadedLocale.equals(LocaleConstants.secondFontLocaleRegional)) {
            fontSet =
                    new String[]{strings[28], strings[29], strings[57], strings[66]
                    };
        } else if (loadedLocale.equals(LocaleConstants.thirdFontLocale) ||
                loadedLocale.equals(LocaleConstants.thirdFontLocaleVariant)) {
            fontSet =
                    new String[]{strings[28], strings[54], strings[36], strings[49]
                    };
        } else if (loadedLocale.equals(LocaleConstants.fourthFontLocale) ||
                loadedLocale.equals(LocaleConstants.fourthFontLocaleVariant)) {
            fontSet =
                    new String[]{strings[28], strings[59], strings[62], strings[65]
                    };
        }

        for (int i = 0, max = fontSet.length; i < max; i++) {
            String fontName = fontSet[i];

            // A non-negative index from Messages.indexOf means the family is installed; the first
            // one found wins and ends the loop.
            if (Messages.indexOf(fontFamilies, fontName) > -1) {
                font = new Font(fontName, Font.PLAIN, defaultFont.getSize());

                break;
            }
        }

        // UIManager defaults affect only components created later, so this method must run before
        // the window builds the components that should use the font.
        UIManager.put(strings[70], font);
        UIManager.put(strings[46], font);
        UIManager.put(strings[38], font);
        UIManager.put(strings[19], font);
        UIManager.put(strings[41], font);
        UIManager.put(strings[31], font);
        UIManager.put(strings[63], font);
        UIManager.put(strings[24], font);
        UIManager.put(strings[23], font);
        UIManager.put(strings[67], font);
        UIManager.put(strings[22], font);
        UIManager.put(strings[26], font);
        UIManager.put(strings[40], font);
        UIManager.put(strings[37], font);
        UIManager.put(strings[50], font);
        UIManager.put(strings[51], font);
        UIManager.put(strings[48], font);
        UIManager.put(strings[39], font);
        UIManager.put(strings[52], font);
        UIManager.put(strings[44], font);
        UIManager.put(strings[18], font);
        UIManager.put(strings[33], font);
        UIManager.put(strings[42], font);
        UIManager.put(strings[45], font);
        UIManager.put(strings[61], font);
        UIManager.put(strings[21], font);
        UIManager.put(strings[60], font);
        UIManager.put(strings[69], font);
        UIManager.put(strings[47], font);
        UIManager.put(strings[20], font);
        UIManager.put(strings[56], font);
        UIManager.put(strings[58], font);
        UIManager.put(strings[30], font);
        UIManager.put(strings[35], font);
        UIManager.put(strings[25], font);
        UIManager.put(strings[27], font);
        UIManager.put(strings[64], font);
        UIManager.put(strings[43], font);
        UIManager.put(strings[34], font);

        // The window's own font is set directly, and the chosen family name is recorded in
        // Settings.
        window.setFont(font);

        Settings.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    public static boolean isIgnoreWarnings() {
        return ignoreWarnings;
    }

    public static void setIgnoreWarnings(boolean proposedFlag) {
        ignoreWarnings = proposedFlag;

        // Each change is reported with code 10, using one of two messages depending on the new
        // value.
        Alerts.report(10, ((proposedFlag ? strings[71] : strings[72])));
    }

    /**
     * Displays a dialog with Yes/No options and returns true if the user clicked Yes.
     *
     * @param question Question displayed in the dialog body
     * @param title    String used for the dialog window title
     * @return <code>true</code> if user clicked Yes, otherwise <code>false</code>
     */
    public static boolean confirm(String question, String title) {
        // The dialog is parented to the main window. With null options the standard Yes/No buttons
        // appear, and closing the dialog returns a value other than YES_OPTION, so it counts as
        // No.
        return (JOptionPane.showOptionDialog(
                AppContext.mainWindow,
                question,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null) == JOptionPane.YES_OPTION);
    }

    /**
     * Retrieves a resource and loads it into an image, which can be used as an icon
     *
     * @return Image
     */
    public static Image loadIcon() {
        // Loads the image from a file under the application directory, not from the classpath.
        return (new ImageIcon(UiHelper.getAppDir() + strings[0]).getImage());
    }

    /**
     * Changes at most one character: an empty input is returned as is, and a single-character
     * input has that character XORed with a fixed value. For inputs of two or more characters the
     * loop condition is false from the start, so they come back unchanged.
     */
    private static char[] decodeChars(String encodedString) {
        char[] arr = encodedString.toCharArray();

        for (arr = arr;
             arr.length < 2;
             arr = arr) {
            if (arr.length == 0) break;

            arr[0] ^= 3;
            break;
        }
        return arr;
    }

    /**
     * XORs each character in place with one of five fixed values, chosen by position modulo 5, so
     * positions 0 and 5 use the same value. Both branches of the loop condition come down to i <
     * length, and an empty array gives an empty string.
     */
    private static String decodeString(char[] chars) {
        char[] arr = chars;
        int keychar;
        int i = 0;
        boolean b = (arr.length > 1);
        for (int max = arr.length; b ? i < max : i < (arr = arr).length; i++) {
            switch (i % 5) {
                case 0:
                    keychar = 11;
                    break;
                case 1:
                    keychar = 70;
                    break;
                case 2:
                    keychar = 124;
                    break;
                case 3:
                    keychar = 125;
                    break;
                default:
                    keychar = 3;
                    break;
            }
            // chars and arr are the same array, so this edit is what the returned string is built
            // from.
            chars[i] ^= keychar;
            b = true;
        }

        // Interning makes equal table entries share one String instance.
        return (new String(arr)).intern();
    }
}
