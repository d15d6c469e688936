package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

import com.e247.juke.JukeResources;

class Wifi48CheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final SoundSettingsActivity activity;

	Wifi48CheckedListener(SoundSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
	{
		// Asks for confirmation only when the saved Wi-Fi quality actually changes.
		if(checked && activity.settings.getWifiSoundQuality() != 48)
		{
			Wifi48DialogCallback callback = new Wifi48DialogCallback(this, compoundButton, checked);
			String title = activity.getString(JukeResources.replace_tracks_title);
			String message = activity.getString(JukeResources.replace_tracks_to_optimized_quality_description);
			String confirm = activity.getString(JukeResources.accept);
			String cancel = activity.getString(JukeResources.cancel);
			activity.toaster.showConfirmDialog(title, message, confirm, cancel, callback);
		}
		// Keeps the 48 and 192 toggles mutually exclusive.
		if(checked == activity.wifi192Toggle.isChecked())
			activity.wifi192Toggle.setChecked(!checked);
		// Choosing 48 on Wi-Fi also selects 48 for mobile, once the Wi-Fi choice is stored; the
		// replace dialog's accept does it otherwise, so a cancel leaves mobile as it was.
		if(checked && activity.settings.getWifiSoundQuality() == 48 && !activity.mobile48Toggle.isChecked())
			activity.mobile48Toggle.setChecked(true);
	}
}
