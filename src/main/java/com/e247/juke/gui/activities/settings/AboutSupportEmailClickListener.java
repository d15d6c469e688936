/*
 * Hands a click on the About screen to the shared support-email sender, which builds and launches
 * the report email.
 */
package com.e247.juke.gui.activities.settings;

import android.view.View;

class AboutSupportEmailClickListener implements View.OnClickListener {
	
	final AboutSettingsActivity activity;
	final SupportEmailSender sender;
	AboutSupportEmailClickListener(AboutSettingsActivity activity, SupportEmailSender sender) {
		this.activity = activity;
		this.sender = sender;
	}
	
	@Override
	public void onClick(View view) {
		sender.sendSupportEmail();
	}
}
