/*
 * Adds nothing to EntryField beyond marking a field that takes a date; it gets the same preferred
 * size.
 */
package com.brabeza.settings;

/**
 * Text field for a date typed in the default date format.
 */
public class DateField extends EntryField {

    public DateField(Object owner, String text) {
        super(owner, text);
    }
}
