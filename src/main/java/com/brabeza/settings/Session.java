/*
 * Holds one static flag, false by default, that only code in this package can set.
 */
package com.brabeza.settings;

/**
 * State of the user's session: read-only sessions submit no filter changes.
 */
public class Session {
    static boolean readOnly = false;

    public static boolean isReadOnly() {
        return readOnly;
    }
}
