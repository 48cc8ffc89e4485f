/*
 * Checks a licence text: read loads the file, and matches, isExpired and isDisabled each parse the
 * text again as properties and test one field.
 */
package com.brabeza.settings;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Properties;

/**
 * Reads a licence file: lines "number=", "expires=" (yyyy-MM-dd) and "disabled=".
 */
public class LicenseFiles {

    public static boolean exists(String path) {
        // A directory at the path counts as absent.
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)));
    }

    private static Properties fields(String licenseText) {
        Properties fields = new Properties();
        try {
            // Reading from a string gives no I/O failure, so the catch only meets the checked
            // exception.
            fields.load(new StringReader(licenseText));
        } catch (IOException ignore) {}
        return fields;
    }

    /**
     * @return whether the licence carries the program's check number
     */
    public static boolean matches(String licenseText, int password) {
        // A missing number gives null and no match; the text must equal the decimal form, so 42
        // matches "42" but not "042".
        return Integer.toString(password).equals(fields(licenseText).getProperty("number"));
    }

    /**
     * @return whether the expiry date has passed; a licence without a readable date counts as expired
     */
    public static boolean isExpired(String licenseText) {
        try {
            // A date equal to today is not before it, so the licence still counts on its last day.
            return LocalDate.parse(fields(licenseText).getProperty("expires", "")).isBefore(LocalDate.now());
        } catch (RuntimeException e) {
            return true;
        }
    }

    public static boolean isDisabled(String licenseText) {
        // Only "true", in any case, disables; a missing field gives false.
        return Boolean.parseBoolean(fields(licenseText).getProperty("disabled"));
    }
}
