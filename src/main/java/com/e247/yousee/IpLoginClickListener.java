package com.e247.yousee;

import android.view.View;

/**
 * Listens to login button clicks and starts the asynchronous login process.
 */
class IpLoginClickListener implements View.OnClickListener {
	final WelcomeActivity activity;
	
	IpLoginClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Starts login process on click.
	 * @see View.OnClickListener
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// A new task is made per click because an AsyncTask can be executed only once.
		new IpLoginTask(this).execute();
	}
}
