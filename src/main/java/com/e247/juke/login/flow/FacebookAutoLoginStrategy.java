/*
 * Tries a silent Facebook login from the username and Facebook id on a LoginSession built with no
 * arguments, without showing login UI. When offline it falls back to that session's own validity.
 * Otherwise it opens the active Facebook session and leaves the result to FacebookSessionCallback
 * and the callbacks it chains.
 */
package com.e247.juke.login.flow;

import android.app.Activity;

import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.gui.activities.WelcomeActivity;
import com.e247.juke.store.LoginSession;
import com.facebook.Session;

public class FacebookAutoLoginStrategy implements LoginStrategy {

    public FacebookAutoLoginStrategy() {
    }

    @Override
    public void tryLogin(Activity caller, StrategyCallback callback) {
        LoginSession user = new LoginSession();

        // Both values are needed; if either is missing, NotApplicable is passed with no session.
        if (StringUtils.isEmpty(user.getUsername()) || StringUtils.isEmpty(user.getFacebookId())) {
            callback.onResult(LoginResult.NotApplicable, null);
            return;
        }

        if (!NetworkUtils.isOnline()) {
            callback.onResult(user.isValid() ? LoginResult.Success : LoginResult.Failed, user);
            return;
        }

        /* Open the session from the top-most parent activity. */
        while (caller.getParent() != null) {
            caller = caller.getParent();
        }

        // The false argument keeps the SDK from showing its login UI; a null return reports Failed
        // with no session.
        Session session = Session.openActiveSession(caller, false, new FacebookSessionCallback(this, callback, user));

        if (session == null) {
            callback.onResult(LoginResult.Failed, null);
        }
    }

    @Override
    public boolean openLoginScreen(Activity caller) {
        return ActivityLauncher.startFirstResolvable(caller, new Class[]{WelcomeActivity.class, LoginFormActivity.class});
    }
}
