/*
 * SettingsStore passes the key with the new and the previous value on each change.
 */
package com.brabeza.settings;

/**
 * Told by SettingsStore when a setting changes.
 */
public interface SettingListener {
    void settingChanged(String key, String newValue, String oldValue);
}
