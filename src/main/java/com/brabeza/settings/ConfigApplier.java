/*
 * Contract for pushing a Settings model onto the user interface, one call per model.
 */
package com.brabeza.settings;

import com.brabeza.Settings;

/**
 * Applies a Settings model to the user interface.
 */
public interface ConfigApplier {
    void applySettings(Settings proposed);
}
