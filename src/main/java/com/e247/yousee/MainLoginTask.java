package com.e247.yousee;

import android.content.Intent;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.Notifier;
import com.e247.juke.gui.activities.MainActivity;
import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;

/**
 * Async task run after the IP login, before the main activity is opened.
 * 
 */
class MainLoginTask extends DeviceActivationTask {
	final IpLoginTask loginTask;

	MainLoginTask(IpLoginTask loginTask, Notifier helper) {
		super(helper);

		this.loginTask = loginTask;
	}

	/**
	 * Passes the result on to {@link #notifyStatus(DeviceStatus)}.
	 * 
	 * @param result
	 *            Device status.
	 */
	@Override
	protected void onPostExecute(DeviceStatus result) {
		notifyStatus(result);
	}

	/**
	 * Opens the main activity if the device status is known, otherwise
	 * falls back to the default handling.
	 * 
	 * @param status
	 *            The device status.
	 */
	@Override
	protected void notifyStatus(DeviceStatus status) {
		// Only a known device status opens the main screen; anything else goes to the default
		// handling.
		if(status.isKnown()) {
			// CLEAR_TOP removes the activities above the main screen so back does not return to
			// the login screens.
			ActivityLauncher.startIfResolvable(loginTask.clickListener.activity, MainActivity.class, new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP});
			loginTask.clickListener.activity.finish();
		} else {
			super.notifyStatus(status);
		}
	}
}
