/*
 * Keeps application settings in a lazily loaded Properties table backed by a file under the user's
 * home directory, and tells registered listeners when a value changes. Reads go from getSetting to
 * readSetting, which checks the key against a fixed list, loads the file on first use and fills a
 * missing key from defaultFor. Writes go from setSetting to writeSetting, which reads the old
 * value, stores the new one, saves the whole table and then notifies global listeners before
 * key-specific ones. All state is static and shared, including the table, the one-time warning
 * flag, the listener lists and the public flag that cuts notification short. Key names, file name
 * parts and message keys are built at class load by passing literals through decodeChars and then
 * decodeString.
 */
package com.brabeza.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * SettingsStore
 *
 * Persistent storage of settings and their listeners
 */
public class SettingsStore {
    /**
     * Stays null until the first readSetting, which creates and loads it; writeSetting relies on
     * that call having happened before it touches the table.
     */
    private static Properties props = null;
    /**
     * Makes setSetting show its save-failure warning only once per run, however many writes fail
     * afterwards; flushSettings does not check it.
     */
    private static boolean warned = false;

    /**
     * Used by getFilePath to name the fallback file that reading tries when the normal settings
     * file is absent.
     */
    private static String fileMarker = decodeString(decodeChars(""));
    /**
     * Appended by getFilePath to both the normal and the fallback settings file names.
     */
    private static String fileSuffix = decodeString(decodeChars(""));

    public static final String fileSeparator = File.separator;

    /**
     * Encoded string constants
     */
    private static final String[] keyNames = new String[]{
            decodeString(decodeChars("")),      // 0
            decodeString(decodeChars("")),      // 1
            decodeString(decodeChars("")),      // 2
            decodeString(decodeChars("")),      // 3
            decodeString(decodeChars("")),      // 4
            decodeString(decodeChars("")),      // 5
            decodeString(decodeChars("")),      // 6
            decodeString(decodeChars("")),      // 7
            decodeString(decodeChars("")),      // 8
            decodeString(decodeChars("")),      // 9
            decodeString(decodeChars("")),      // 10
            decodeString(decodeChars("")),      // 11
            decodeString(decodeChars("")),      // 12
            decodeString(decodeChars("")),      // 13
            decodeString(decodeChars("")),      // 14
            decodeString(decodeChars("")),      // 15
            decodeString(decodeChars("")),      // 16
            decodeString(decodeChars("")),      // 17
            decodeString(decodeChars("")),      // 18
            decodeString(decodeChars("")),      // 19
            decodeString(decodeChars("")),      // 20
            decodeString(decodeChars("")),      // 21
            decodeString(decodeChars("")),      // 22
            decodeString(decodeChars("")),      // 23
            decodeString(decodeChars("")),      // 24
            decodeString(decodeChars("")),      // 25
            decodeString(decodeChars("")),      // 26
            decodeString(decodeChars("")),      // 27
            decodeString(decodeChars("")),      // 28
            decodeString(decodeChars("")),      // 29
            decodeString(decodeChars("")),      // 30
            decodeString(decodeChars("")),      // 31
            decodeString(decodeChars("")),      // 32
            decodeString(decodeChars("")),      // 33
            decodeString(decodeChars("")),      // 34
            decodeString(decodeChars("")),      // 35
            decodeString(decodeChars("")),      // 36
            decodeString(decodeChars("")),      // 37
            decodeString(decodeChars("")),      // 38
            decodeString(decodeChars("")),      // 39
            decodeString(decodeChars("")),      // 40
            decodeString(decodeChars("")),      // 41
            decodeString(decodeChars("")),      // 42
            decodeString(decodeChars("")),      // 43
            decodeString(decodeChars("")),      // 44
            decodeString(decodeChars("")),      // 45
            decodeString(decodeChars("")),      // 46
            decodeString(decodeChars("")),      // 47
            decodeString(decodeChars("")),      // 48
            decodeString(decodeChars("")),      // 49
            decodeString(decodeChars("")),      // 50
            decodeString(decodeChars("")),      // 51
            decodeString(decodeChars("")),      // 52
            decodeString(decodeChars("")),      // 53
            decodeString(decodeChars("")),      // 54
            decodeString(decodeChars("")),      // 55
            decodeString(decodeChars("")),      // 56
            decodeString(decodeChars("")),      // 57
            decodeString(decodeChars("")),      // 58
            decodeString(decodeChars("")),      // 59
            decodeString(decodeChars("")),      // 60
            decodeString(decodeChars("")),      // 61
            decodeString(decodeChars("")),      // 62
            decodeString(decodeChars("")),      // 63
            decodeString(decodeChars("")),      // 64
            decodeString(decodeChars("")),      // 65
            decodeString(decodeChars("")),      // 66
            decodeString(decodeChars("")),      // 67
            decodeString(decodeChars("")),      // 68
            decodeString(decodeChars("")),      // 69
            decodeString(decodeChars("")),      // 70
            decodeString(decodeChars("")),      // 71
            decodeString(decodeChars("")),      // 72
            decodeString(decodeChars("")),      // 73
            decodeString(decodeChars("")),      // 74
            decodeString(decodeChars("")),      // 75
            decodeString(decodeChars("")),      // 76
            decodeString(decodeChars("")),      // 77
            decodeString(decodeChars("")),      // 78
            decodeString(decodeChars("")),      // 79
            decodeString(decodeChars("")),      // 80
            decodeString(decodeChars("")),      // 81
            decodeString(decodeChars("")),      // 82
            decodeString(decodeChars("")),      // 83
            decodeString(decodeChars(""))       // 84
    };

    /**
     * Holds four entries of keyNames, each of which is also accepted by isKnownKey.
     */
    public static final String[] allowedKeys = new String[]{
            keyNames[82], keyNames[71], keyNames[79], keyNames[77]
    };

    /**
     * Message lookups run once at class load; defaultFor returns these for three keys.
     */
    public static final String defaultValueOne = Messages.get(decodeString(decodeChars("")));
    public static final String defaultValueTwo = Messages.get(decodeString(decodeChars("")));
    public static final String defaultValueThree = Messages.get(decodeString(decodeChars("")));
    /**
     * Used by defaultFor as the "0" default for one key.
     */
    public static final String zeroString = Integer.toString(0);

    /**
     * Maps keys to their listeners.
     * Listeners registered with a null key are notified about changes of any key.
     */
    private static final Vector<SettingListener> globalListeners = new Vector<SettingListener>();
    /**
     * Maps each setting key to its own list, created on demand by getListeners; globalListeners
     * instead holds the listeners that hear about every key.
     */
    private static final Map<String, Vector<SettingListener>> keyedListeners = new HashMap<String, Vector<SettingListener>>();

    /**
     * Control flag; when non-zero, listener lookup and notification stop early.
     */
    public static int flag;

    /**
     * Flow flag of the options dialog; when non-zero, its cases fall through.
     */
    public static int okToAdd;

    /**
     * Add a change listener and associate it with given key.
     * The listener will only be notified about changes of the given key.
     * @param key
     * @param listener
     */
    public static void addListener(String key, SettingListener listener) {
        // With a null key and flag at zero, getListeners returns the global list, so the listener
        // then hears every change.
        getListeners(key, true).add(listener);
    }

    /**
     * Return the listeners associated with the given key
     * @param key  this is an actual key/setting name, or null, which means any key
     * @param createIfNoneExists  create an empty vector of listeners of none exists
     * @return the vector of listeners associated with the key
     */
    private static Vector<SettingListener> getListeners(String key, boolean createIfNoneExists) {
        // return the change listeners that care about this particular setting
        Vector<SettingListener> listeners;
        // The null key selects the global list only while flag is zero; otherwise lookup continues
        // in the keyed map under the null key.
        if (key == null) {
            listeners = globalListeners;
            if (flag == 0) {
                return listeners;
            }
        }

        listeners = keyedListeners.get(key);
        // Lists are created only when the caller asks, so notification lookups never add empty
        // entries to the map.
        if (listeners == null && createIfNoneExists) {
            listeners = new Vector<SettingListener>();
            keyedListeners.put(key, listeners);
        }
        return listeners;
    }

    /**
     * Notify all listeners associated with this setting,
     * @param settingKey  the name/key of the setting that has changed
     * @param newValue    the new value of the setting
     * @param oldValue    the old value of the setting
     */
    private static void notifyListeners(String settingKey, String newValue, String oldValue) {
        // notify this listener that a setting has changed
        int flag = SettingsStore.flag;
        // Global listeners always run before the key's own listeners; with flag non-zero each loop
        // stops after its first listener.
        for(SettingListener listener: globalListeners) {
            listener.settingChanged(settingKey, newValue, oldValue);
            if (flag != 0) {
                break;
            }
        }
        Vector<SettingListener> listeners = getListeners(settingKey, false);
        if (listeners != null) {
            for (SettingListener listener : listeners) {
                listener.settingChanged(settingKey, newValue, oldValue);
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Return a value of the setting, using its key/name
     * @param key the name of the setting
     * @return value  of the setting
     */
    public static String getSetting(String key) {
        // Any failure, including an unknown key, becomes an error alert and an empty string, so
        // callers never see an exception.
        try {
            return readSetting(key);
        } catch (Exception e1) {
            Alerts.error(Messages.get(keyNames[11]) + keyNames[10] + key);
            return "";
        }
    }

    /**
     * Save a new value for a setting
     * @param key     the key/name of the setting
     * @param value   the new value of the setting
     */
    public static void setSetting(String key, String value) {
        // An IOException, which includes a SecurityException converted by saveProperties, only
        // triggers the one-time warning; other failures report the key in an error alert.
        try {
            writeSetting(key, value);
        } catch (IOException e) {
            if (!warned) {
                Alerts.warn(Messages.get(keyNames[1]));
                warned = true;
            }
        } catch (Exception e2) {
            Alerts.error(Messages.get(keyNames[11]) + keyNames[10] + key);
        }
    }

    /**
     * Read the setting associated with the given key
     * @param key   key/name of the desired setting
     * @return value of the setting
     * @throws Exception  if the key is not a known setting
     */
    private static String readSetting(String key) throws Exception {
        // Unknown keys are rejected before the table is created, so they never trigger loading or
        // get a default.
        if (!isKnownKey(key)) {
            throw new Exception(Messages.get(keyNames[0]) + key);
        }
        if (props == null) {
            props = new Properties();
            // Load failures are swallowed, leaving an empty table whose values then come from
            // defaultFor one key at a time.
            try {
                loadProperties();
            } catch (IOException ignore) {}
        }
        // A default is put only into the in-memory table; it reaches the file on the next save
        // from writeSetting or flushSettings.
        if (!props.containsKey(key)) {
            initDefault(key);
        }
        return props.getProperty(key);
    }

    /**
     * Write a new value for the setting
     * @param key   the key/name of the setting to be changed
     * @param value new value of the setting
     * @throws Exception       if the key is not a known setting or the settings could not be saved
     */
    private static void writeSetting(String key, String value) throws Exception {
        if (!isKnownKey(key)) {
            throw new Exception(Messages.get(keyNames[0]));
        }

        // Reading first guarantees that props exists and yields the old value that listeners
        // receive with the new one.
        String oldValue = readSetting(key);
        props.setProperty(key, value);
        // Saving happens before notification, so listeners run only after the file write
        // succeeded; a failed save throws and skips them.
        saveProperties();
        notifyListeners(key, value, oldValue);
    }

    /**
     * Acts as the whitelist checked on both read and write; any key outside these keyNames entries
     * makes readSetting and writeSetting throw.
     */
    private static boolean isKnownKey(String key) {
        return key.equals(keyNames[76]) || key.equals(keyNames[72]) ||
                key.equals(keyNames[74]) || key.equals(keyNames[63]) || key.equals(keyNames[33]) ||
                key.equals(keyNames[25]) || key.equals(keyNames[59]) || key.equals(keyNames[80]) ||
                key.equals(keyNames[81]) || key.equals(keyNames[83]) ||
                key.equals(keyNames[78]) || key.equals(keyNames[75]) ||
                key.equals(keyNames[20]) || key.equals(keyNames[52]) ||
                key.equals(keyNames[51]) || key.equals(keyNames[27]) ||
                key.equals(keyNames[19]) || key.equals(keyNames[69]) ||
                key.equals(keyNames[36]) || key.equals(keyNames[57]) ||
                key.equals(keyNames[16]) || key.equals(keyNames[39]) ||
                key.equals(keyNames[82]) || key.equals(keyNames[71]) ||
                key.equals(keyNames[79]) || key.equals(keyNames[77]) ||
                key.equals(keyNames[28]) || key.equals(keyNames[66]) ||
                key.equals(keyNames[35]) || key.equals(keyNames[21]) || key.equals(keyNames[56]) ||
                key.equals(keyNames[61]) || key.equals(keyNames[15]) || key.equals(keyNames[17]) ||
                key.equals(keyNames[23]) || key.equals(keyNames[40]) || key.equals(keyNames[49]) ||
                key.equals(keyNames[62]) || key.equals(keyNames[38]) || key.equals(keyNames[32]) || key.equals(keyNames[45]) ||
                key.equals(keyNames[31]) || key.equals(keyNames[26]) ||
                key.equals(keyNames[44]) || key.equals(keyNames[48]) ||
                key.equals(keyNames[29]) || key.equals(keyNames[18]) ||
                key.equals(keyNames[73]) || key.equals(keyNames[12]) ||
                key.equals(keyNames[84]) || key.equals(keyNames[70]) ||
                key.equals(keyNames[54]) || key.equals(keyNames[67]) ||
                key.equals(keyNames[34]) || key.equals(keyNames[42]);
    }

    /**
     * Walks the key comparisons in order and returns the first match; any key not listed, known or
     * not, gets the empty string.
     */
    public static String defaultFor(String key) {
        if (key.equals(keyNames[33])) {
            return "";
        } else if (key.equals(keyNames[20])) {
            return "";
        } else if (key.equals(keyNames[18])) {
            return keyNames[14];
        } else if (key.equals(keyNames[54])) {
            return "";
        } else if (key.equals(keyNames[63])) {
            return zeroString;
        } else if (key.equals(keyNames[59])) {
            return keyNames[43];
        } else if (key.equals(keyNames[25])) {
            // This default is computed by DateFormats from another keyNames entry rather than
            // stored directly.
            return DateFormats.defaultPattern(keyNames[43]);
        } else if (key.equals(keyNames[52]) || key.equals(keyNames[36])) {
            return "";
        } else if (key.equals(keyNames[67]) || key.equals(keyNames[34])) {
            return "";
        } else if (key.equals(keyNames[51])) {
            return keyNames[58];
        } else if (key.equals(keyNames[69])) {
            return defaultValueTwo;
        } else if (key.equals(keyNames[16])) {
            return defaultValueThree;
        } else if (key.equals(keyNames[27]) || key.equals(keyNames[19])) {
            return "";
        } else if (key.equals(keyNames[39])) {
            return defaultValueOne;
        } else if (key.equals(keyNames[17])) {
            return keyNames[53];
        } else if (key.equals(keyNames[23])) {
            return keyNames[22];
        } else if (key.equals(keyNames[40])) {
            return keyNames[53];
        } else if (key.equals(keyNames[49])) {
            return keyNames[22];
        } else if (key.equals(keyNames[62])) {
            return keyNames[53];
        } else if (key.equals(keyNames[38])) {
            return keyNames[22];
        } else if (key.equals(keyNames[28])) {
            return keyNames[50];
        } else if (key.equals(keyNames[66])) {
            return keyNames[46];
        } else if (key.equals(keyNames[35])) {
            return keyNames[55];
        } else if (key.equals(keyNames[21])) {
            return keyNames[55];
        } else if (key.equals(keyNames[56])) {
            return keyNames[41];
        } else if (key.equals(keyNames[61])) {
            return keyNames[65];
        } else if (key.equals(keyNames[15])) {
            return "";
        } else if (key.equals(keyNames[32])) {
            return keyNames[47];
        } else if (key.equals(keyNames[45])) {
            return keyNames[37];
        } else if (key.equals(keyNames[31])) {
            return keyNames[64];
        } else if (key.equals(keyNames[26])) {
            return keyNames[24];
        } else if (key.equals(keyNames[44])) {
            return keyNames[13];
        } else if (key.equals(keyNames[48])) {
            return keyNames[68];
        } else if (key.equals(keyNames[57])) {
            return "";
        } else if (key.equals(keyNames[29])) {
            return "";
        } else if (key.equals(keyNames[12])) {
            return keyNames[60];
        } else if (key.equals(keyNames[42])) {
            return keyNames[30];
        }
        return "";
    }
    
    /**
     * Overwrites the key in props with its default; props must already exist, which readSetting
     * ensures.
     */
    static void initDefault(String key) {
        props.setProperty(key, defaultFor(key));
    }

    /**
     * Load settings from the properties file.
     * @throws IOException  any fuction from properties.load()
     */
    private static void loadProperties() throws IOException {
        // Reading may return the fallback file's path or an empty string when neither file exists.
        String filepath = getFilePath(true);
        File file = new File(filepath);
        // When no readable file is found, the write path is used instead, and a file at the
        // keyNames[9] path is moved there if it exists. Loading can still fail with an IOException
        // that readSetting ignores.
        if (!file.exists()) {
            filepath = getFilePath(false);
            File old = new File(keyNames[9]);
            if (old.exists()) {
                old.renameTo(new File(filepath));
            }
        }
        // try-with-resources closes the stream even when load throws.
        try (FileInputStream stream = new FileInputStream(filepath)) {
            props.load(stream);
        }
    }

    /**
     * Save settings to properties file
     * @throws IOException  anomalous condition from properties.store()
     */
    private static void saveProperties() throws IOException {
        String filepath = getFilePath(false);
        FileOutputStream stream = null;
        // A SecurityException from opening the file is logged and rethrown as an IOException so
        // callers handle it like any other save failure.
        try {
            stream = new FileOutputStream(filepath);
        } catch (SecurityException se) {
            Alerts.log(20, keyNames[3] + se.getMessage());
            throw new IOException(se.getMessage());
        }
        try {
            props.store(stream, "");
        } catch (IOException e) {
            Alerts.log(20, keyNames[2] + e.getMessage());
            throw e;
        } finally {
            // The stream is closed whether store succeeds or throws; an exception from close can
            // also propagate as an IOException.
            stream.close();
        }
    }

    /**
     * Flush settings to properties file.
     */
    public static void flushSettings() {
        // Unlike setSetting, this shows the warning on every failure, without checking or setting
        // warned.
        try {
            saveProperties();
        } catch (IOException e) {
            Alerts.warn(Messages.get(keyNames[1]));
        }
    }

    /**
     * Drops only the plain space character and keeps tabs and other whitespace, so "a b c" becomes
     * "abc".
     */
    private static String removeSpaces(String s) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0, n = s.length(); i < n; i++) {
            char c = s.charAt(i);
            if (c != ' ') {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Builds the settings file name from a system property with spaces removed plus fileSuffix. It
     * is placed in the config directory, or in the keyNames[6] directory when that is empty.
     * Writing always gets this path; reading may get the fallback path or an empty string.
     */
    private static String getFilePath(boolean isReading) {
        String base = keyNames[8];
        try {
            // If the property lookup throws, the keyNames[8] value is kept as the base name.
            base = System.getProperty(keyNames[7]);
        } catch (Exception ignore) {}

        String dirpath = getConfigDir();
        String tempPath = keyNames[6] + SettingsStore.fileSeparator;

        String cookedBase = SettingsStore.removeSpaces(base) + fileSuffix;
        String filepath = dirpath + cookedBase;
        // An empty config dir means getConfigDir could not create its folder, so the file goes in
        // the keyNames[6] directory instead.
        if (dirpath.equals("")) {
            filepath = tempPath + cookedBase;
        }
        File file = new File(filepath);
        if (isReading) {
            // when reading, give up if neither the settings file nor the fallback file exists
            if (!file.exists()) {
                file = new File(tempPath + fileMarker + fileSuffix);
                if (!file.exists()) {
                    return "";
                }
                filepath = file.getPath();
            }
        }

        return filepath;
    }

    /**
     * Directory for the settings file
     * @return  the directory path, or an empty string if it could not be created
     */
    public static String getConfigDir() {
        String dirPathSuffixHome = keyNames[5];
        String dirPathSuffixName = keyNames[4];

        // The directory is a single keyNames[4] folder directly under the home directory reported
        // by Swing's FileSystemView.
        String dirPathHome = FileSystemView.getFileSystemView().getHomeDirectory().getPath() + SettingsStore.fileSeparator;
        String dirpath = dirPathHome + dirPathSuffixName + SettingsStore.fileSeparator;
        File file = new File(dirpath);
        if (!file.exists()) {
            // mkdir creates only the last folder, so this fails if the home path is missing; an
            // empty result sends getFilePath to its fallback directory.
            boolean success = file.mkdir();
            if (success) {
                return dirpath;
            } else {
                return "";
            }
        }
        return dirpath;

    }

    /**
     * Only one-character input is changed: its character is XORed with 62 before decodeString
     * applies its own key. Empty and longer arrays come back unchanged, and the loop body runs at
     * most once.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        // single-character strings get an extra XOR on their only character
        while (chars.length <= 1) {
            if (chars.length == 0) {
                return chars;
            }
            chars[0] = (char) (((int) chars[0]) ^ 62);
            break;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        // reverse the per-character XOR with a five-value key cycle
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char d = chars[i];
            // The key repeats every five characters, so position 7 uses key index 2 ('^'), the
            // same as position 2.
            switch (i % 5) {
                case 0:
                    d ^= (int) '^';
                    break;
                case 1:
                    d ^= (int) '}';
                    break;
                case 2:
                    d ^= (int) '^';
                    break;
                case 3:
                    d ^= (int) ' ';
                    break;
                default:
                    d ^= (int) '>';
                    break;
            }
            chars[i] = d;
            i++;
        }
        // The string is interned, so equal decoded values share one instance.
        return new String(chars).intern();
    }

}
