/*
 * Reacts to the mobile 192 sound switch. Turning it on asks for confirmation when the stored
 * mobile quality is not yet 192. On every change it keeps the mobile 48 switch opposite, and it
 * forces wifi 192 on whenever mobile 192 is on.
 */
package com.e247.juke.gui.activities.settings;

import android.widget.CompoundButton;

import com.e247.juke.JukeResources;
import com.e247.juke.gui.ConfirmListener;

class Sound192CheckListener implements CompoundButton.OnCheckedChangeListener {

	final SoundSettingsActivity activity;
	Sound192CheckListener(SoundSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The confirm dialog is shown only when checking on and the mobile quality is not already 192.
		if (checked && activity.settings.getMobileSoundQuality() != 192) {
			ConfirmListener callback
					= new Sound192ConfirmCallback(this, button, checked);
			String title = activity.getString(JukeResources.sound_quality_mobile_192_dialog_title);
			String description = activity.getString(JukeResources.sound_quality_mobile_192_dialog_description);
			String yes = activity.getString(JukeResources.accept);
			String cancel = activity.getString(JukeResources.cancel);
			activity.toaster.showConfirmDialog(title, description, yes, cancel, callback);
		}
		// These steps run before the dialog is answered; for example, checking this switch while
		// mobile48 is checked unchecks mobile48 at once.
		if (checked == activity.mobile48Toggle.isChecked()) {
			activity.mobile48Toggle.setChecked(!checked);
		}
		if (checked && !activity.wifi192Toggle.isChecked()) {
			activity.wifi192Toggle.setChecked(true);
		}
	}
}
