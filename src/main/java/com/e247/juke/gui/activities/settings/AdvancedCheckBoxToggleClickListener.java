/*
 * Flips a check box on click and stores its new state as the automatic-download setting.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.CheckBox;

class AdvancedCheckBoxToggleClickListener implements View.OnClickListener {
	
	final AdvancedSettingsActivity activity;
	final CheckBox box;
	AdvancedCheckBoxToggleClickListener(AdvancedSettingsActivity activity, CheckBox box) {
		this.activity = activity;
		this.box = box;
	}
	
	@Override
	public void onClick(View view) {
		// Flipping first makes the stored value match the box as it now shows.
		box.setChecked(!box.isChecked());
		if (box.isChecked()) {
			activity.settings.setAutomaticDownload(true);
		} else {
			activity.settings.setAutomaticDownload(false);
		}
	}
}
