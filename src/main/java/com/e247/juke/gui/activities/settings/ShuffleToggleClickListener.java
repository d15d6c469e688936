/*
 * On click, toggles the activity's wifi48Toggle, which also fires any checked-change listener set
 * on it.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class ShuffleToggleClickListener implements View.OnClickListener {

	final SoundSettingsActivity activity;
	ShuffleToggleClickListener(SoundSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.wifi48Toggle.toggle();
	}
}
