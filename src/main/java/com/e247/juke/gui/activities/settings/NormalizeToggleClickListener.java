/*
 * On click, toggles the activity's mobile192Toggle, which also fires any checked-change listener
 * set on that switch.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class NormalizeToggleClickListener implements View.OnClickListener {

	final SoundSettingsActivity activity;

	NormalizeToggleClickListener(SoundSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.mobile192Toggle.toggle();
	}
}
