/*
 * On click, toggles the activity's wifi192Toggle, which also fires any checked-change listener set
 * on that switch.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class LowQualityToggleClickListener implements View.OnClickListener {
	
	final SoundSettingsActivity activity;
	LowQualityToggleClickListener(SoundSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.wifi192Toggle.toggle();
	}
}
