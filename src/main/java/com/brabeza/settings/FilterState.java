/*
 * Holds a titled snapshot of the five filter values, indexed by FilterField ordinal, and can tell
 * whether each value is still its field's "any" value.
 */
package com.brabeza.settings;

import java.util.ArrayList;

/**
 * A titled copy of the filter values, one for each FilterField.
 */
public class FilterState {
    /**
     * Ordered like FilterField, so anyValues[field.ordinal()] is that field's "any" value.
     */
    private static final String[] anyValues = {FilterToolBar.STATUS_ANY, FilterToolBar.TYPE_ANY,
            FilterToolBar.DATE_ANY, FilterToolBar.LEVEL_ANY, FilterToolBar.RESOURCE_ANY};

    private String title;
    private ArrayList<String> values;

    public FilterState(String title, ArrayList<String> values) {
        this.title = title;
        setValues(values);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getValues() {
        // Returns the stored copy itself, so edits made through it change this state.
        return values;
    }

    public void setValues(ArrayList<String> values) {
        // Copies the list, so later edits by the caller leave this state alone; a null list
        // throws.
        this.values = new ArrayList<String>(values);
    }

    /**
     * @return whether every value is its field's "any" value
     */
    public boolean isDefault() {
        for (FilterField field : FilterField.values()) {
            // Needs at least five values; a shorter list throws IndexOutOfBoundsException.
            if (!values.get(field.ordinal()).equals(anyValues[field.ordinal()])) {
                return false;
            }
        }
        return true;
    }

    public String getDescription() {
        // Example: title "Saved" with values "A" and "B" gives "Saved: A, B".
        return title + ": " + String.join(", ", values);
    }
}
