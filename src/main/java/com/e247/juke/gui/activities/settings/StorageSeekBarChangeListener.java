package com.e247.juke.gui.activities.settings;

import android.widget.SeekBar;

import com.e247.juke.JukeResources;
import com.e247.juke.gui.ConfirmListener;

class StorageSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	
	final AdvancedSettingsActivity activity;
	StorageSeekBarChangeListener(AdvancedSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The progress value for the current max storage usage is the low limit below which free space
		// must be checked.
		int storageUsage = activity.settings.getMaxStorageUsage();
		int lowLimit = activity.storageManager.findStepIndex(storageUsage);
		int currentLimit = seekBar.getProgress();
		
		// A limit above the low mark, or one the storage has room for, is applied at once;
		// otherwise the user is asked first.
		if (currentLimit > lowLimit || activity.storageManager.hasRoomFor(currentLimit)) {
			applyStorageLimit(seekBar.getProgress());
		} else {
			ConfirmListener callback = new StorageLimitDialogCallback(this, seekBar);
			String title = activity.getString(JukeResources.not_enough_storage_title);
			String message = activity.getString(JukeResources.not_enough_storage_warning);
			String ok = activity.getString(JukeResources.ok);
			String cancel = activity.getString(JukeResources.cancel);
			activity.toaster.showConfirmDialog(title, message, ok, cancel, callback);
		}
		// Volume is reset to 100 whichever branch ran, before any dialog answer arrives.
		activity.playerConnection.refresh(100);
		
	}

	/**
	 * Stores the limit mapped from progress, clears the storage-limit-notified flag, and evicts
	 * tracks over the new limit, needing no extra space and excluding no tracks.
	 */
	void applyStorageLimit(int progress) {
		activity.settings.setMaxStorageUsage(activity.storageManager.getSafeSize(progress));
		activity.settings.setStorageLimitNotified(false);
		activity.storageInfo.evictTracks(0L, new int[] {}, activity.settings.getWifiSoundQuality());
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Nothing
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the label follows the drag; the limit is stored when tracking stops.
		activity.storageLimitText.setText(activity.formatStorageLimit(activity.storageManager.getSafeSize(progress)));
	}
	
}
