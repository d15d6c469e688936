/*
 * Handles the result of the login that follows registration. A valid session records a success
 * analytics event and starts PostLoginRedirectTask, which checks device activation and then opens
 * the main screen or the login form. Any other outcome opens the login form. If the session
 * reports an error, the form gets the resolved error message and a failure event with a reason
 * label is recorded.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.e247.juke.ApplicationController;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.JukeLoginTask;
import com.google.analytics.tracking.android.EasyTracker;

class FirstLoginTask extends JukeLoginTask {
    final RegistrationCompletedActivity activity;

    FirstLoginTask(RegistrationCompletedActivity activity, String email,
                                         String password) {
        super(email, password);
        this.activity = activity;
    }

    @Override
    public void onLoginResult(LoginSession loginSession, Exception exception) {
        Intent intent;
        if (loginSession != null && loginSession.isValid()) {
            // The event label is the secure base URL and its value is 0.
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginSucceded", ApplicationController.getInstance().getSecureBaseUrl(), 0L);
            new PostLoginRedirectTask(this, activity.toaster).execute();
        } else {
            // A null session, or one without an error, opens the login form with no extras.
            intent = new Intent(activity, LoginFormActivity.class);

            if (loginSession != null && loginSession.hasError()) {
                Bundle extras = new Bundle();
                extras.putString("error", loginSession.resolveError(activity));
                intent.putExtras(extras);

                // Only sessions that report an error are tracked as failures; a null session
                // records no event.
                trackFailureReason(loginSession.getErrorRes());
            }

            activity.startActivity(intent);
        }
    }

    /**
     * Maps the session's error resource to a fixed label; any code not listed here is tracked as
     * "Unknown cause".
     */
    private void trackFailureReason(int reason) {
        if (reason == LoginSession.INVALID_LOGIN_ERROR) {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Invalid login", 0L);
        } else if (reason == LoginSession.LOGIN_EXPIRED_ERROR) {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Login expired", 0L);
        } else if (reason == LoginSession.USER_NOT_ACTIVATED_ERROR) {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Needs activation", 0L);
        } else if (reason == LoginSession.PAYMENT_EXPIRED_ERROR) {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Payment expired", 0L);
        } else if (reason == LoginSession.MAINTENANCE_ERROR) {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Site down for maintenance", 0L);
        } else if (reason == LoginSession.TRIAL_EXPIRED_ERROR) {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Trial expired", 0L);
        } else {
            EasyTracker.getTracker().trackEvent("Registration", "FirstLoginFailed", "Unknown cause", 0L);
        }
    }
}
