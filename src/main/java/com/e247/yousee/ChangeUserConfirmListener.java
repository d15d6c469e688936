package com.e247.yousee;

import com.e247.juke.gui.ConfirmListener;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.BaseLoginTask;

class ChangeUserConfirmListener implements ConfirmListener {
	final IpLoginTask task;
	final LoginSession result;

	ChangeUserConfirmListener(IpLoginTask task, LoginSession result) {
		super();

		this.task = task;
		this.result = result;
	}

	/**
	 * Keeping the previous user ("no"): the previous stored login is put back.
	 */
	@Override
	public void onDecline() {
		task.loader.saveToAppDatabase();
	}

	/**
	 * Accepting the user change ("yes"): the new user id is stored and the main task goes on.
	 */
	@Override
	public void onAccept() {
		// Wipes the previous user's cached data and stored session before the new user id is
		// stored.
		BaseLoginTask.clearLocalData();
		task.clickListener.activity.settings.setLastUserId(result.getUserId());
		ApplicationController.getInstance().setSession(result);
		task.startMainTask();
	}
}
