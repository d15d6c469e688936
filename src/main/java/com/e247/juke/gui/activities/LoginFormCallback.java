/*
 * Handles the result of a username and password login started from the form. A valid session
 * starts device activation through LoginFormSuccessTask. An invalid one shows its message in a
 * confirm dialog that offers to contact support or, when no email is set up, as a toast. A null
 * session does nothing.
 */
package com.e247.juke.gui.activities;

import com.e247.util.log.Logger;
import com.e247.juke.JukeResources;
import com.e247.juke.gui.ConfirmListener;
import com.e247.juke.gui.activities.settings.SupportEmailSender;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.JukeLoginTask;

class LoginFormCallback extends JukeLoginTask {
    final LoginFormActivity activity;

    LoginFormCallback(LoginFormActivity activity, String username, String password) {
        super(username, password);
        this.activity = activity;
    }

    @Override
    public void onLoginResult(LoginSession session, Exception exception) {
        if (session != null) {
            if (session.isValid()) {
                Logger.info("LoginFormActivity", "LoginFormActivity login was valid.");
                new LoginFormSuccessTask(this, activity.toaster).execute();
            } else {
                // The network error is the default message and is replaced only when the session
                // reports its own error.
                String message = activity.getString(JukeResources.network_error);
                if (session.hasError()) {
                    message = session.resolveError(activity);
                }
                SupportEmailSender sender = new SupportEmailSender(activity);
                // The dialog's support option composes an email, so without a configured email
                // only a toast shows the message.
                if (sender.isEmailConfigured()) {
                    String positiveText = activity.getString(JukeResources.ok);
                    String negativeText = activity.getString(JukeResources.contact_support);
                    String title = activity.getString(JukeResources.toast_login_failed);
                    ConfirmListener listener = new LoginFailedDialogListener(LoginFormCallback.this, sender, session);
                    activity.toaster.showConfirmDialog(title,
                            message, positiveText, negativeText, listener);
                } else {
                    activity.toaster.showToast(message);
                }
            }
        }
    }
}
