/*
 * Lets a file chooser show folders and files that end in a dot plus one of the subclass's
 * extensions, with case ignored.
 */
package com.brabeza.settings;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the file extensions its subclass names.
 */
public abstract class ExportFilter extends FileFilter {
    protected String[] extensions = new String[0];

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    public boolean hasExtension(String path) {
        for (String extension : extensions) {
            // The dot is matched too, so with "log" the name "A.LOG" passes but "catalog" fails.
            if (path.toLowerCase().endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the first extension, with its dot
     */
    public String getExtension() {
        // Needs at least one extension, because the empty default array throws here.
        return "." + extensions[0];
    }
}
