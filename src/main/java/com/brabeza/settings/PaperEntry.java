/*
 * Holds a named paper size that is fixed when the entry is built, for the paper list.
 */
package com.brabeza.settings;

/**
 * One paper of the paper list: its name and size in points.
 */
public class PaperEntry {
    private final String name;
    private final int width;
    private final int height;

    public PaperEntry(String name, String description, int width, int height) {
        this.name = name;
        // Width and height are stored in points as given; nothing checks that they are positive.
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
