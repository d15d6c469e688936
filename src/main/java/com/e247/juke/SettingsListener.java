/*
 * Callback that receives the settings object and the key of a changed setting.
 */
package com.e247.juke;

public interface SettingsListener {

    void onSettingChanged(AppSettings settings, String key);
}
