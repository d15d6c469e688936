package com.e247.yousee;

import android.app.Activity;
import android.content.Intent;

import com.e247.juke.gui.IntentFactory;

public class WelcomeRedirectIntentFactory extends IntentFactory {
	/**
	 * Creates a intent from specified activity class and the calling activity.
	 * @param caller the current activity
	 * @param requestedActivity the requested activity class
	 * @return intent
	 */
	@Override
	public Intent createIntent(Activity caller, Class<?> requestedActivity) {
		Intent result;
		// Requests for the generic welcome screen are sent to this app's welcome screen; every
		// other class uses the default intent.
		if(requestedActivity == com.e247.juke.gui.activities.WelcomeActivity.class) {
			result = new Intent(caller, com.e247.yousee.WelcomeActivity.class);
		} else {
			result = super.createIntent(caller, requestedActivity);
		}
		
		return result;
	}
}
