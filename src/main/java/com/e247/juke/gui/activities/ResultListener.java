/*
 * Answers a confirm dialog on the welcome screen: accepting only closes it, and declining composes
 * a support email with the login session given at construction.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.gui.ConfirmListener;
import com.e247.juke.gui.activities.settings.SupportEmailSender;
import com.e247.juke.store.LoginSession;

class ResultListener implements ConfirmListener
{
    final LoginSession result;
    final SupportEmailSender settingsHandler;
    final WelcomeActivity activity;

    ResultListener(WelcomeActivity _activity, SupportEmailSender sender, LoginSession session)
    {
        this.activity = _activity;
        this.settingsHandler = sender;
        this.result = session;
    }

    /**
     * Accepting just dismisses the dialog.
     */
    @Override
    public void onAccept()
    {
        // Deliberately Empty
    }

    @Override
    public void onDecline()
    {
        // The session stored by the constructor is handed straight to the sender.
        settingsHandler.composeSupportEmail(result);
    }


}
