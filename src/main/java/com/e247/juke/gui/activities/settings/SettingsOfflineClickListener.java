/*
 * Stores offline mode as on or off to match the state of the offline-mode check box at the moment
 * of the click.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class SettingsOfflineClickListener implements View.OnClickListener {
	
	final SettingsActivity activity;
	SettingsOfflineClickListener(SettingsActivity activity) {
		this.activity =  activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.offlineModeCheckBox.isChecked()){
			activity.settings.setOfflineMode(true);
		}
		else{
			activity.settings.setOfflineMode(false);
		}
	}
}
