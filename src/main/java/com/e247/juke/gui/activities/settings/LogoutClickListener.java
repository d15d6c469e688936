/*
 * Logs the user out through the application controller and then closes the settings screen it was
 * created with.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

import com.e247.juke.ApplicationController;

class LogoutClickListener implements View.OnClickListener
{
	final SettingsActivity activity;

	LogoutClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ApplicationController.getInstance().logoutUser();
		activity.finish();
	}
}
