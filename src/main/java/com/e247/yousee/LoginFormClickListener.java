package com.e247.yousee;

import android.content.Intent;
import android.view.View;

import com.e247.juke.gui.activities.LoginFormActivity;

/**
 * Listens to login form button clicks and redirects user to form.
 */
class LoginFormClickListener implements View.OnClickListener {
	final WelcomeActivity activity;
	
	LoginFormClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Starts login form activity on click.
	 * @see View.OnClickListener
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, LoginFormActivity.class);
		activity.startActivity(intent);
		// Finishing the welcome screen keeps it off the back stack behind the form.
		activity.finish();
	}
}
