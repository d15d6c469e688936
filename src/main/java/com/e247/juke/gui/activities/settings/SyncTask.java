/*
 * Runs a sync off the UI thread after clearing the stored last-sync key. Then, back on the UI
 * thread, it updates the last-sync text and refreshes the player connection.
 */
package com.e247.juke.gui.activities.settings;

import android.os.AsyncTask;

import com.e247.juke.data.db.SettingsDao;

class SyncTask extends AsyncTask<Void, Void, Void>{
	final AdvancedSettingsActivity activity;
	SyncTask(AdvancedSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... parameters) {
		return syncInBackground(parameters);
	}
	
	protected Void syncInBackground(Void... nothing) {
		// Clear the stored last sync marker before syncing.
		SettingsDao settings = new SettingsDao();
		settings.remove("KEY_MYJUKE_LAST_SYNC");
		
		com.e247.juke.sync.SyncTask sync = new com.e247.juke.sync.SyncTask(activity.toaster);
		sync.run();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onSyncFinished(result);
	}
	
	protected void onSyncFinished(Void result) {
		// The shown last-sync time is refreshed only now that the background sync work has
		// returned.
		activity.updateLastSyncText();
		activity.playerConnection.refresh(100);
		
	}
}
