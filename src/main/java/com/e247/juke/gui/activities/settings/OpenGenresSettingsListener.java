/*
 * Opens the genre screen through SettingsActivity.openActivity, which chooses between tab-group
 * and plain launching.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class OpenGenresSettingsListener implements View.OnClickListener
{
	final SettingsActivity activity;

	OpenGenresSettingsListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.openActivity(activity, DefaultGenresSettingsActivity.class);
	}
}
