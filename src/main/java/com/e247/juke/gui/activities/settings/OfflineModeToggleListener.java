/*
 * Makes a click on the offline-mode row flip the checkbox and store the new state, since
 * setChecked alone fires no click listener.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class OfflineModeToggleListener implements View.OnClickListener
{
	final SettingsActivity activity;

	OfflineModeToggleListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.offlineModeCheckBox.setChecked(!activity.offlineModeCheckBox.isChecked());

		if(activity.offlineModeCheckBox.isChecked())
			activity.settings.setOfflineMode(true);
		else
			activity.settings.setOfflineMode(false);
	}
}
