/*
 * Handles the result of a stored-session login strategy for LoginActivity. A valid session starts
 * device activation through LoginSuccessTask. Any other outcome shows the session's error when it
 * has one, opens the login screen and finishes the activity. A missing or logged-out session first
 * tries openLoginScreen and returns early when that succeeds.
 */
package com.e247.juke.gui.activities;

import android.app.Activity;

import com.e247.util.log.Logger;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.StrategyLoginTask;

class LoginResultCallback extends StrategyLoginTask {
    final LoginActivity loginActivity;

    LoginResultCallback(LoginActivity
                                activity, Activity context) {
        super(context);
        this.loginActivity = activity;
    }

    @Override
    public void onLoginResult(LoginSession
                                      session, Exception error) {
        if (session == null || !session.isLoggedIn()) {
            Logger.info("LoginActivity",
                    "Login did not exist.");
            // When openLoginScreen returns true, the activity finishes at once. Otherwise the
            // missing session falls through to the invalid branch below.
            if (openLoginScreen()) {
                loginActivity.finish();
                return;
            }
        }
        if (session != null && session.isValid()) {
            Logger.info("LoginActivity", "LoginActivity login " +
                    "was valid.");
            new LoginSuccessTask(this,
                    loginActivity.toaster).execute();
        } else {
            if (session != null && session.hasError()) {
                loginActivity.toaster.showToast(session.resolveError
                        (loginActivity));
            }
            Logger.info("LoginActivity", "Login was not valid.");
            // The return value of openLoginScreen is not checked here, and the activity finishes
            // either way.
            openLoginScreen();
            loginActivity.finish();
        }
    }
}
