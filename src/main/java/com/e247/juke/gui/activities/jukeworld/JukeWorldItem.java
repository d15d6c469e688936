/*
 * Menu entry holding a title resource, an icon resource and the activity class that open()
 * launches.
 */
package com.e247.juke.gui.activities.jukeworld;

import android.content.Context;
import android.content.Intent;

import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.BaseActivity;

class JukeWorldItem {

	private Class<? extends BaseActivity> activityClass;
	private int iconRes;
	private int titleRes;
	
	public JukeWorldItem(int titleRes, int iconRes, Class<? extends BaseActivity> activityClass) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.activityClass = activityClass;
	}
	
	public String getTitle(Context context) {
		// The title is resolved on every call, using the caller's context.
		return context.getString(titleRes);
	}
	
	public int getIconRes() {
		return iconRes;
	}

	public void open(NavigationActivityGroup navigationActivityGroup, BaseActivity activity) {
		// Pushes under the class name as key, with FLAG_ACTIVITY_CLEAR_TOP added to the intent.
		navigationActivityGroup.pushActivity(activityClass.getName(), new Intent(activity, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
