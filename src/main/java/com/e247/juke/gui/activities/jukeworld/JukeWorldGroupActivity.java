/*
 * Tab group whose navigation starts at JukeWorldActivity and which exits by calling
 * returnToMain(false).
 */
package com.e247.juke.gui.activities.jukeworld;

import com.e247.juke.gui.NavigationActivityGroup;

public class JukeWorldGroupActivity extends NavigationActivityGroup {

	@Override
	public final Class<?> getRootActivityClass() {
		return JukeWorldActivity.class;
	}
	
	@Override
	public void exitGroup() {
		returnToMain(false);
	}
}
