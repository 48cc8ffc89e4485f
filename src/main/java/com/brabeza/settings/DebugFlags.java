/*
 * A single static int shared program-wide, starting at 0.
 */
package com.brabeza.settings;

/**
 * Flow flag of the page setup; when non-zero, its loops and branches stop early.
 */
public class DebugFlags {
    public static int active;
}
