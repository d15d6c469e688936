/*
 * Keeps an analytics check box in step with the Google Analytics opt-out state that the library
 * reports back.
 */
package com.e247.juke.gui.activities.settings;

import android.widget.CheckBox;

import com.google.analytics.tracking.android.GoogleAnalytics;

@SuppressWarnings("unused")
class AnalyticsOptOutCallback implements GoogleAnalytics.AppOptOutCallback {

	final AnalyticsSettingsActivity activity;
	final CheckBox box;
	AnalyticsOptOutCallback(AnalyticsSettingsActivity activity, CheckBox box) {
		this.activity = activity;
		this.box = box;
	}

	@Override
	public void reportAppOptOut(boolean optOut) {
		// The mapping is inverted, so an opted-out app shows an unchecked box.
		box.setChecked(!optOut);
	}
}
