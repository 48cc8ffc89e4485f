/*
 * Looks up user-interface texts by key in the messages bundle and falls back to the key itself;
 * get, text and translate all behave the same.
 */
package com.brabeza.settings;

import java.io.File;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Looks up the program's texts in its resource bundle for the default locale.
 */
public class Messages {
    public static final String separator = File.separator;

    public static final Vector<String> dateSeparators = new Vector<String>(Arrays.asList("/", "-", "."));

    /**
     * @return the text of the key, or the key itself where the bundle has none
     */
    public static String get(String key) {
        try {
            // getBundle also throws MissingResourceException when the bundle itself is absent, and
            // then every key comes back unchanged.
            return ResourceBundle.getBundle("com.brabeza.settings.messages").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String text(String key) {
        return get(key);
    }

    public static String translate(String key) {
        return get(key);
    }

    public static int indexOf(String[] array, String value) {
        // Returns -1 when the value is absent; matching uses equals.
        return Arrays.asList(array).indexOf(value);
    }
}
