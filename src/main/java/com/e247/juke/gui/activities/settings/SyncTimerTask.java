/*
 * On each timer tick, starts a new background load of cache usage for the advanced settings
 * screen.
 */
package com.e247.juke.gui.activities.settings;

import java.util.TimerTask;

class SyncTimerTask extends TimerTask {
	final AdvancedSettingsActivity activity;
	SyncTimerTask(AdvancedSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		new StorageUsageLoadTask(this).execute();
	}
}
