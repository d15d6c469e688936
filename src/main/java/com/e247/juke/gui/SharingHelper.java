package com.e247.juke.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.e247.text.StringUtils;
import com.e247.juke.JukeResources;
import com.facebook.Session;

/**
 * Takes care of sharing a message on Facebook
 * 
 * 
 */
public class SharingHelper {

	/**
	 * Does nothing when the activity is null or when the Facebook app id resource is blank.
	 */
	public static void shareToFacebook(Activity activity, Bundle bundle) {
		if (activity != null) {
			// We find the root activity which started the current
			// activity and use that as context.
			Activity app = activity;
			// Walks up to the outermost parent so the session and dialogs use the root activity.
			while (app.getParent() != null) {
				app = app.getParent();
			}
			Notifier notifier = new NotifierImpl(app);
			boolean fbConfigured = !StringUtils.isBlank(app
					.getString(JukeResources.config_sharing_facebook_app_id));
			if (fbConfigured) {
				Session.StatusCallback callback = new FacebookSessionCallback(app, bundle, notifier);
				// true allows the login screen to show if no session is open.
				Session.openActiveSession(app, true, callback);
			}
		}
	}

	/**
	 * Forwards an activity result to the active Facebook session, if any.
	 */
	public static void onFacebookActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Does nothing when no session has been opened.
		Session callback = Session.getActiveSession();
		if (callback != null) {
			callback.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
}
