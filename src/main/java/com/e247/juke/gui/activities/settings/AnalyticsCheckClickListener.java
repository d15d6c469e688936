/*
 * Copies a check box's state into the error-reporting setting through setBugsenseAllowed on each
 * click.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.CheckBox;

class AnalyticsCheckClickListener implements View.OnClickListener {

	final AnalyticsSettingsActivity activity;
	final CheckBox box;
	AnalyticsCheckClickListener(AnalyticsSettingsActivity activity, CheckBox box) {
		this.activity = activity;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		// Checked allows reporting and unchecked disallows it.
		activity.errorReportingSettings.setBugsenseAllowed(box.isChecked());
	}
}
