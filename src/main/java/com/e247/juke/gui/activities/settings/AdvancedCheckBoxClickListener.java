/*
 * Copies a check box's state into the automatic-download setting each time it is clicked.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.CheckBox;

class AdvancedCheckBoxClickListener implements View.OnClickListener {

	final AdvancedSettingsActivity activity;
	final CheckBox box;
	AdvancedCheckBoxClickListener(AdvancedSettingsActivity activity, CheckBox box) {
		this.activity = activity;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		// The state is read after the click, so if this listener sits on the box itself, Android
		// has already flipped it.
		if (box.isChecked()) {
			activity.settings.setAutomaticDownload(true);
		} else {
			activity.settings.setAutomaticDownload(false);
		}
	}
}
