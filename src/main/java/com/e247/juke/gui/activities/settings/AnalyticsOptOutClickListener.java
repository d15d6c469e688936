/*
 * Turns a click on a check box into the Google Analytics app opt-out flag, where a checked box
 * means tracking is allowed.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;
import android.widget.CheckBox;

import com.google.analytics.tracking.android.GoogleAnalytics;

class AnalyticsOptOutClickListener implements View.OnClickListener {

	final AnalyticsSettingsActivity activity;
	final CheckBox box;
	final GoogleAnalytics analytics;
	AnalyticsOptOutClickListener(AnalyticsSettingsActivity activity,
			GoogleAnalytics analytics, CheckBox box) {
		this.activity = activity;
		this.analytics = analytics;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		// For example, a box that was just unchecked gives setAppOptOut(true).
		analytics.setAppOptOut(!box.isChecked());
	}
}
