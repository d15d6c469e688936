/*
 * Opens the analytics settings screen from the About screen when the bound view is clicked, using
 * the About activity as the starting context.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class AnalyticsOpenClickListener implements View.OnClickListener {

	final AboutSettingsActivity activity;

	AnalyticsOpenClickListener(AboutSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(activity, AnalyticsSettingsActivity.class);
	}
}
