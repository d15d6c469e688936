/*
 * Flips a check box on click and sets the Google Analytics app opt-out flag from the box's new
 * state.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.GoogleAnalytics;

class AnalyticsOptOutToggleClickListener implements View.OnClickListener {

	final AnalyticsSettingsActivity activity;
	final CheckBox box;
	final GoogleAnalytics analytics;
	AnalyticsOptOutToggleClickListener(AnalyticsSettingsActivity activity,
			CheckBox box, GoogleAnalytics analytics) {
		this.activity = activity;
		this.box = box;
		this.analytics = analytics;
	}

	@Override
	public void onClick(View view) {
		box.setChecked(!box.isChecked());
		// This runs after the flip, so a box that was checked ends unchecked and the app opts out.
		analytics.setAppOptOut(!box.isChecked());
	}
}
