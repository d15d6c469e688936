/*
 * Validates the login form on a button click and runs the login once the device is online. An
 * empty field gets a required-error marker. Both values are trimmed, and a blank one ends the
 * click without starting a login. The login itself is wrapped in a LoginRunnable so that
 * runIfOnline decides whether it runs.
 */
package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.text.StringUtils;
import com.e247.juke.JukeResources;

class LoginClickListener implements View.OnClickListener {
    final LoginFormActivity activity;

    LoginClickListener(LoginFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loginInProgress) {
            activity.loginInProgress = true;
            try {
                if (activity.emailField.length() == 0) {
                    activity.emailField.setError(activity.getText(JukeResources.error_required));
                } else if (activity.passwordField.length() == 0) {
                    activity.passwordField.setError(activity.getText(JukeResources.error_required));
                }

                String username = activity.emailField.getText()
                        .toString().trim();
                String password = activity.passwordField.getText()
                        .toString().trim();

                // The trimmed values are checked again here, so a field holding only spaces passes
                // the length check above without getting an error marker.
                if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) return;
                Runnable operation = new LoginRunnable(this, username, password);
                activity.runIfOnline(operation);
            } finally {
                activity.loginInProgress = false;
            }
        }
    }
}
