package com.e247.juke.gui.activities;

import com.e247.juke.AppSettings;
import com.e247.juke.SettingsListener;

/**
 * Recomputes the streamable flag on any settings change, whatever the key.
 */
class ConnectionListener implements SettingsListener {
    final TrackListActivity activity;

    ConnectionListener(TrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingChanged(AppSettings sender, String
            key) {
        activity.updateStreamable();
    }
}
