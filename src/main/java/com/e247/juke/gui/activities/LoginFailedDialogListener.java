/*
 * Listener for the dialog shown after a rejected login. It holds the failed session so that the
 * support email can be built from it.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.gui.ConfirmListener;
import com.e247.juke.gui.activities.settings.SupportEmailSender;
import com.e247.juke.store.LoginSession;

/**
 * Declining the failed-login dialog composes a support email. Accepting does nothing.
 */
class LoginFailedDialogListener implements ConfirmListener {
    final LoginFormCallback callback;
    final SupportEmailSender dialog;
    final LoginSession result;

    LoginFailedDialogListener(LoginFormCallback callback, SupportEmailSender dialog, LoginSession result) {
        this.callback = callback;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onDecline() {
        // The flag is set before the email screen opens, so the login form's next resume is marked
        // to be skipped when the user comes back.
        callback.activity.skipNextResume = true;
        dialog.composeSupportEmail(result);
    }

    @Override
    public void onAccept() {
    }
}
