/*
 * Handles the Wi-Fi 192 toggle: it asks before switching stored tracks to high quality, keeps the
 * Wi-Fi 48 toggle opposite, and enables the mobile options only while 192 is checked.
 */
package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

import com.e247.juke.JukeResources;

class Wifi192CheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final SoundSettingsActivity activity;

	Wifi192CheckedListener(SoundSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
	{
		if(checked && activity.settings.getWifiSoundQuality() != 192)
		{
			SoundRevertCallback callback = new SoundRevertCallback(this, compoundButton, checked);
			String title = activity.getString(JukeResources.replace_tracks_title);
			String message = activity.getString(JukeResources.replace_tracks_to_high_quality_description);
			String confirm = activity.getString(JukeResources.accept);
			String cancel = activity.getString(JukeResources.cancel);
			activity.toaster.showConfirmDialog(title, message, confirm, cancel, callback);
		}
		// Runs whatever the dialog answer is; changing the 48 toggle here fires its own listener.
		if(checked == activity.wifi48Toggle.isChecked())
			activity.wifi48Toggle.setChecked(!checked);
		activity.setMobileOptionsEnabled(checked);
	}
}
