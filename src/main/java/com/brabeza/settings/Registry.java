/*
 * One shared hub: register adds a filter listener and also files it as a refresh listener when it
 * implements RefreshListener, and each broadcast method then calls the same method on every
 * listener in the order they were registered.
 */
package com.brabeza.settings;

import java.util.List;
import java.util.Vector;

import com.brabeza.FilterChange;
import com.brabeza.LogEntry;

/**
 * Keeps the filter and refresh listeners and tells them of refreshes, filter changes and entry changes.
 */
public class Registry implements FilterListener, RefreshListener {
    private static final Registry instance = new Registry();

    final Vector<FilterListener> filterListeners = new Vector<FilterListener>();
    private final Vector<RefreshListener> refreshListeners = new Vector<RefreshListener>();

    public static Registry getInstance() {
        return instance;
    }

    public void register(FilterListener listener) {
        // Nothing stops duplicates or removes listeners, so a listener added twice is called
        // twice.
        filterListeners.add(listener);
        // Refresh listeners can join only this way, so they must also be filter listeners.
        if (listener instanceof RefreshListener) {
            refreshListeners.add((RefreshListener) listener);
        }
    }

    public void filtersChanged(FilterChange change, List<FilterChange> changes) {
        // Registering a listener during a broadcast makes the Vector's iterator throw
        // ConcurrentModificationException.
        for (FilterListener listener : filterListeners) {
            listener.filtersChanged(change, changes);
        }
    }

    public void entriesChanged(List<LogEntry> entries) {
        for (FilterListener listener : filterListeners) {
            listener.entriesChanged(entries);
        }
    }

    public void refreshStarted() {
        for (RefreshListener listener : refreshListeners) {
            listener.refreshStarted();
        }
    }

    public void refreshFinished() {
        for (RefreshListener listener : refreshListeners) {
            listener.refreshFinished();
        }
    }
}
