/*
 * Click handler that opens the stored URL with ACTION_VIEW. If no installed app can handle it,
 * startActivity throws ActivityNotFoundException.
 */
package com.e247.juke.gui.activities.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenFaqListener implements View.OnClickListener {

	final AboutSettingsActivity activity;
	final String url;
	OpenFaqListener(AboutSettingsActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
