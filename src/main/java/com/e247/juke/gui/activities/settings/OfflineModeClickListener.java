package com.e247.juke.gui.activities.settings;

import android.view.View;

import com.e247.juke.JukeResources;

class OfflineModeClickListener implements View.OnClickListener {
	
	final AdvancedSettingsActivity activity;
	OfflineModeClickListener(AdvancedSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The confirm dialog is shown only when isNotificationsEnabled is true; otherwise a sync is
		// started at once.
		if (activity.settings.isNotificationsEnabled()){
			activity.toaster.showConfirmDialog(activity.getString(JukeResources.offline_mode), activity.getString(JukeResources.offline_mode_confiramtion),
					activity.getString(JukeResources.confirm_yes), activity.getString(JukeResources.confirm_no), new OfflineModeConfirmCallback(this));
		} else {
			activity.startSync();
		}
	}
}
