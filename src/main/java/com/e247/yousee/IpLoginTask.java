/*
 * Runs the IP login off the UI thread through LoginAction.attemptLogin, then handles the outcome
 * on the UI thread. A valid session for a user other than the last stored one asks for
 * confirmation through ChangeUserConfirmListener. Any other valid session is stored and
 * MainLoginTask is started. A session with an error shows that error, and anything else shows a
 * generic failure dialog. The click listener gives access to the WelcomeActivity, its settings and
 * its dialog helper.
 */
package com.e247.yousee;

import android.os.AsyncTask;

import com.e247.juke.data.db.LoginTable;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.LoginResult;

/**
 * Automatic login in background.
 * 
 */
class IpLoginTask extends AsyncTask<Void, Void, LoginSession> {
	final IpLoginClickListener clickListener;
	/**
	 * The stored login from before this login, put back when the user keeps the previous user.
	 */
	final LoginTable loader = new LoginTable();

	IpLoginTask(IpLoginClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	protected LoginSession doInBackground(Void... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(LoginSession result) {
		onLoginResult(result);
	}

	protected LoginSession login(Void... params) {
		LoginResult result;
		LoginSession session = null;

		LoginAction loginAction = new LoginAction();
		result = loginAction.attemptLogin();
		// A NotApplicable outcome discards the session, including the invalid-login error set on a
		// ResponseException, so onLoginResult shows the generic failure text. A Failed outcome
		// keeps the session, so its error can be shown.
		if(result != LoginResult.NotApplicable) {
			session = loginAction.getResult();
		}

		return session;
	}

	protected void onLoginResult(LoginSession result) {
		if(result != null && result.isValid()) {
			String currentUserId = clickListener.activity.settings.getLastUserId();
			// A null last user id (no earlier login) counts as the same user, so no confirmation
			// is asked.
			if(currentUserId != null && !currentUserId.equals(result.getUserId())) {
				clickListener.activity.dialogHelper.showConfirmDialog(clickListener.activity, "", clickListener.activity.getText(R.string.alert_change_user).toString(),
						clickListener.activity.getText(R.string.confirm_yes).toString(),
						clickListener.activity.getText(R.string.confirm_no).toString(),
						new ChangeUserConfirmListener(this, result));
			} else {
				clickListener.activity.settings.setLastUserId(result.getUserId());
				ApplicationController.getInstance().setSession(result);
				startMainTask();
			}
		} else if(result != null && result.hasError()) {
			clickListener.activity.dialogHelper.showDialog(clickListener.activity, clickListener.activity.getString(R.string.ip_login_failed_title),
					result.resolveError(clickListener.activity));
		} else {
			clickListener.activity.dialogHelper.showDialog(clickListener.activity, clickListener.activity.getString(R.string.ip_login_failed_title),
					clickListener.activity.getString(R.string.ip_login_failed));
		}
	}
	
	/**
	 * Called here directly or from ChangeUserConfirmListener.onAccept. MainLoginTask reaches the
	 * activity through this task.
	 */
	void startMainTask() {
		new MainLoginTask(this, clickListener.activity.dialogHelper).execute();
	}
}
