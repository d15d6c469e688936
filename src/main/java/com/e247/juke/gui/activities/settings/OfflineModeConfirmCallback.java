package com.e247.juke.gui.activities.settings;

import com.e247.juke.gui.ConfirmListener;

class OfflineModeConfirmCallback implements ConfirmListener {
	
	final OfflineModeClickListener owner;
	OfflineModeConfirmCallback(OfflineModeClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDecline() {
		// Nothing
	}

	@Override
	public void onAccept() {
		// Accepting turns offline mode off and then starts a sync.
		owner.activity.settings.setOfflineMode(false);
		owner.activity.startSync();
	}
}
