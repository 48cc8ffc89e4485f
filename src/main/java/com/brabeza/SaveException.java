/*
 * Wraps the IOException raised by Settings.save, including a write failure that PrintWriter
 * reports only through checkError.
 */
package com.brabeza;

/**
 * The model could not be saved.
 */
public class SaveException extends Exception {
    public SaveException(Throwable cause) {
        super(cause);
    }
}
