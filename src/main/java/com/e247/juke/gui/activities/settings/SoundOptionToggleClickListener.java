/*
 * On click, toggles the activity's mobile48Toggle, which also fires any checked-change listener
 * set on that switch.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class SoundOptionToggleClickListener implements View.OnClickListener {

	final SoundSettingsActivity activity;
	SoundOptionToggleClickListener(SoundSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.mobile48Toggle.toggle();
	}
}
