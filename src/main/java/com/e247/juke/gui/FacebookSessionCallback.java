/*
 * Reacts to Facebook session state changes: once the session is open it shows a feed dialog built
 * from the stored parameter bundle, and a failed login is logged and reported with a toast.
 */
package com.e247.juke.gui;

import android.app.Activity;
import android.os.Bundle;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

final class FacebookSessionCallback implements Session.StatusCallback {
	final Activity activity;
	final Bundle bundle;
	final Notifier notifier;
	
	FacebookSessionCallback(final Activity activity, final Bundle bundle, final Notifier notifier){
		this.activity = activity;
		this.bundle = bundle;
		this.notifier = notifier;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Other states, such as opening or a plain close, are ignored.
		if (state.isOpened()) {
			if (session.isOpened()) {
				// Share
				WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(
						activity, session, bundle);
				WebDialog dialog = builder.build();
				dialog.show();
			}
		} else if (state.equals(SessionState.CLOSED_LOGIN_FAILED)) {
			Logger.errorWithCause("SharingService", "Failed open facebook session",
					exception);
			notifier.showToast(JukeResources.facebook_access_failed);
		}
	}
}
