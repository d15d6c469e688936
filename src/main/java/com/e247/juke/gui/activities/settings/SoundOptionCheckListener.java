/*
 * Keeps the mobile 48 switch and the mobile 192 switch opposite each other, and stores 48 as the
 * mobile sound quality when 48 is chosen.
 */
package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

class SoundOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SoundSettingsActivity activity;
	SoundOptionCheckListener(SoundSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// For example, unchecking 48 while 192 is off turns 192 on.
		if (checked == activity.mobile192Toggle.isChecked()) {
			activity.mobile192Toggle.setChecked(!checked);
		}
		// Only checking stores 48; unchecking leaves the stored mobile sound quality untouched.
		if(checked){
			activity.settings.setMobileSoundQuality(48);
		}
	}
}
