package com.e247.juke.gui.activities.settings;

import android.widget.SeekBar;

import com.e247.juke.gui.ConfirmListener;

class StorageLimitDialogCallback implements ConfirmListener {
	
	final StorageSeekBarChangeListener owner;
	final SeekBar bar;
	StorageLimitDialogCallback(StorageSeekBarChangeListener owner, SeekBar bar) {
		this.owner = owner;
		this.bar = bar;
	}

	@Override
	public void onDecline() {
		// Declining moves the bar back to the progress for the current max storage usage and does not
		// store a limit.
		int restoredLimit = owner.activity.settings.getMaxStorageUsage();
		int restoredProgress = owner.activity.storageManager.findStepIndex(restoredLimit);
		owner.activity.storageSeekBar.setProgress(restoredProgress);
	}

	@Override
	public void onAccept() {
		// Accepting applies the limit the user dragged to despite the warning.
		owner.applyStorageLimit(bar.getProgress());
	}
}
