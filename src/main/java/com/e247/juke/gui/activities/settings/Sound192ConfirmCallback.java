package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

import com.e247.juke.gui.ConfirmListener;

class Sound192ConfirmCallback implements ConfirmListener {
	
	final CompoundButton button;
	final boolean checked;
	final Sound192CheckListener owner;
	Sound192ConfirmCallback(Sound192CheckListener owner, CompoundButton button, boolean checked) {
		this.owner = owner;
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void onDecline() {
		// Declining undoes the toggle by setting it to the opposite of the state that opened the
		// dialog.
		button.setChecked(!checked);
	}

	@Override
	public void onAccept() {
		// Accepting keeps the 192 choice and stores it as the mobile sound quality.
		owner.activity.settings.setMobileSoundQuality(192);
	}
}
