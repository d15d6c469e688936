/*
 * Opens this app's store page in Google Play by starting a view intent for a market details URI
 * built from the app's package name.
 */
package com.e247.juke.gui.activities.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.e247.util.log.Logger;

class GooglePlayClickListener implements View.OnClickListener {

	final AboutSettingsActivity activity;
	GooglePlayClickListener(AboutSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
					+ activity.getApplicationContext().getPackageName()));
			
			// Any failure here, such as having no app that handles the URI, is logged rather than
			// crashing the screen.
			activity.startActivity(intent);
		} catch (Exception exception) {
			Logger.errorWithCause("AboutSettingsActivity",
					"Failed to start Google Play", exception);
		}
	}
}
