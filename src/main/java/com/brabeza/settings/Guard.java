/*
 * Holds one flag for the whole package, false until code in this package sets it.
 */
package com.brabeza.settings;

/**
 * While active, the filter toolbar keeps its state.
 */
public class Guard {
    static boolean active = false;

    public static boolean isActive() {
        return active;
    }
}
