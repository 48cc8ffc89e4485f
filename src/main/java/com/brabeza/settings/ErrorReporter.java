/*
 * Turns a licence check error code into a message, logs it and shows it to the user.
 */
package com.brabeza.settings;

/**
 * Tells the user why the licence check failed.
 */
public class ErrorReporter {

    static String describe(int errorCode) {
        // Codes without their own case, such as 5 or 6, fall to the default message, which shows
        // the number.
        switch (errorCode) {
            case 1:
                return "No licence file was found.";
            case 2:
                return "The licence is not valid for this program.";
            case 3:
                return "The licence has expired.";
            case 4:
                return "The licence was not checked.";
            case 7:
                return "The licence is disabled.";
            default:
                return "The licence check failed (" + errorCode + ").";
        }
    }

    /**
     * @return false: the program may not go on
     */
    public static boolean handle(int errorCode) {
        // The same text is logged and then shown. The method always returns false, so a caller can
        // return its result as the check's outcome.
        Alerts.error(describe(errorCode));
        Alerts.showError(describe(errorCode));
        return false;
    }
}
