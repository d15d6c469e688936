package com.e247.juke.gui.adapters;

import com.e247.juke.AppSettings;
import com.e247.juke.SettingsListener;

/**
 * Any setting change, whatever its key, makes the adapter recompute its streamable flag.
 */
class SettingsRefreshListener implements SettingsListener {
    final BaseTrackAdapter adapter;

    SettingsRefreshListener(BaseTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSettingChanged(AppSettings appSettings, String key) {
        adapter.updateStreamable();
    }
}
