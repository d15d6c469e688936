package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

import com.e247.juke.gui.ConfirmListener;

class SoundRevertCallback implements ConfirmListener {

	final CompoundButton button;
	final boolean checked;
	final Wifi192CheckedListener owner;
	SoundRevertCallback(Wifi192CheckedListener owner, CompoundButton button, boolean checked) {
		this.owner = owner;
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void onDecline() {
		// Declining reverts the toggle by setting it to the opposite of the state that opened the
		// dialog, which fires its checked listener again.
		button.setChecked(!checked);
	}

	@Override
	public void onAccept() {
		// Accepting keeps the choice and stores 192 as the wifi sound quality, then resets player
		// volume to 100.
		owner.activity.settings.setWifiSoundQuality(192);
		owner.activity.playerConnection.refresh(100);
	}
}
