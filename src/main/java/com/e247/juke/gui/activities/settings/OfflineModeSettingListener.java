/*
 * Updates the offline-mode check box on the settings screen when the setting with key
 * "offlineMode" changes; changes to any other key are ignored.
 */
package com.e247.juke.gui.activities.settings;

import com.e247.juke.AppSettings;
import com.e247.juke.SettingsListener;

class OfflineModeSettingListener implements SettingsListener {
	
	final SettingsActivity activity;
	OfflineModeSettingListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSettingChanged(AppSettings settings, String key) {
		if ("offlineMode".equals(key)) {
			activity.offlineModeCheckBox.setChecked(settings.isNotificationsEnabled());
		}
	}
}
