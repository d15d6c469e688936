package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

import com.e247.juke.gui.ConfirmListener;

/**
 * Result of the dialog for switching Wi-Fi quality to 48.
 */
class Wifi48DialogCallback implements ConfirmListener
{
	final Wifi48CheckedListener parentListener;
	final CompoundButton button;
	final boolean checked;

	Wifi48DialogCallback(Wifi48CheckedListener wifi48CheckedListener, CompoundButton compoundButton, boolean checked)
	{
		parentListener = wifi48CheckedListener;
		button = compoundButton;
		this.checked = checked;
	}

	@Override
	public void onDecline()
	{
		// Declining sets the toggle back to its unchecked state.
		button.setChecked(!checked);
	}

	@Override
	public void onAccept()
	{
		// Accepting stores quality 48, selects 48 for mobile too and has the player refresh its
		// services after 100 ms.
		parentListener.activity.settings.setWifiSoundQuality(48);
		parentListener.activity.mobile48Toggle.setChecked(true);
		parentListener.activity.playerConnection.refresh(100);
	}
}
