/*
 * Flips a check box on click, then stores its new state through setBugsenseAllowed.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.CheckBox;

class AnalyticsCheckToggleClickListener implements View.OnClickListener {
	
	final AnalyticsSettingsActivity activity;
	final CheckBox box;
	AnalyticsCheckToggleClickListener(AnalyticsSettingsActivity activity, CheckBox box) {
		this.activity = activity;
		this.box = box;
	}
	
	@Override
	public void onClick(View view) {
		// The flip comes before the read, so the stored flag equals the state now shown.
		box.setChecked(!box.isChecked());
		activity.errorReportingSettings.setBugsenseAllowed(box.isChecked());
	}
}
