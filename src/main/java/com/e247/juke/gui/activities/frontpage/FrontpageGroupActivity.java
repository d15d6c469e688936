/*
 * Hosts the front page tab's navigation stack, with FrontpageActivity as its root screen.
 */
package com.e247.juke.gui.activities.frontpage;

import com.e247.juke.gui.NavigationActivityGroup;

public class FrontpageGroupActivity extends NavigationActivityGroup {

	@Override
	public final Class<?> getRootActivityClass() {
		return FrontpageActivity.class;
	}
}
