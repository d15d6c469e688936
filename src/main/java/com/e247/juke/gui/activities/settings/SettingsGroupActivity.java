/*
 * Navigation group whose first screen is SettingsActivity; leaving the group calls returnToMain
 * with false.
 */
package com.e247.juke.gui.activities.settings;

import com.e247.juke.gui.NavigationActivityGroup;

public class SettingsGroupActivity extends NavigationActivityGroup
{
	@Override
	final public Class<?> getRootActivityClass()
	{
		return SettingsActivity.class;
	}

	@Override
	public void exitGroup()
	{
		returnToMain(false);
	}
}
