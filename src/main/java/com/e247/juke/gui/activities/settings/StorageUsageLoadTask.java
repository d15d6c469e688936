/*
 * Reads cache usage off the UI thread. Then, on the UI thread, it shows the used amount and marks
 * it as the storage bar's secondary progress.
 */
package com.e247.juke.gui.activities.settings;

import android.os.AsyncTask;

import com.e247.juke.storage.IntPair;
import com.e247.juke.storage.StorageInfo;

class StorageUsageLoadTask extends AsyncTask<Void, Void, IntPair> {
	final SyncTimerTask owner;
	StorageUsageLoadTask(SyncTimerTask owner) {
		this.owner = owner;
	}
	
	@Override
	protected IntPair doInBackground(Void... nothing) {
		return loadStorageUsage(nothing);
	}
	
	@Override
	protected void onPostExecute(IntPair usage) {
		applyStorageUsage(usage);
	}
	
	protected IntPair loadStorageUsage(Void... nothing) {
		return StorageInfo.getCacheStats();
	}
	
	protected void applyStorageUsage(IntPair usage) {
		owner.activity.storageUsedText.setText(
				owner.activity.formatStorageUsed(usage));
		// usage.row is converted to the bar's step index so that it lines up with the storage
		// limit steps.
		owner.activity.storageSeekBar.setSecondaryProgress(
				owner.activity.storageManager.findStepIndex(usage.row));
	}
}
