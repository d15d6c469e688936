/*
 * Retries login in the background and, when the result is missing or invalid, has
 * OfflineModeChecker raise its expired-login dialog; a valid result and any exception are
 * otherwise ignored.
 */
package com.e247.juke.store;

import android.app.Activity;

import com.e247.juke.login.flow.StrategyLoginTask;

class LoginCheckTask extends StrategyLoginTask {
    final OfflineModeChecker owner;

    LoginCheckTask(OfflineModeChecker owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onLoginResult(LoginSession loginSession, Exception e) {
        if (loginSession == null || !loginSession.isValid()) {
            owner.showExpiredDialog();
        }
    }
}
