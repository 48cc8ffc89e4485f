/*
 * Registry calls these on each listener that was registered as a filter listener and also
 * implements this interface.
 */
package com.brabeza.settings;

/**
 * Told when the main window starts and finishes a refresh.
 */
public interface RefreshListener {
    void refreshStarted();

    void refreshFinished();
}
