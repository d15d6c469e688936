/*
 * Reacts to Facebook session state changes during a silent login. An opened session triggers an
 * asynchronous /me request answered by FacebookMeCallback, and any other state except OPENING
 * fails the login with no session.
 */
package com.e247.juke.login.flow;

import com.e247.util.log.Logger;
import com.e247.juke.store.LoginSession;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookAutoLoginStrategy strategy;
    final StrategyCallback callback;
    final LoginSession user;

    FacebookSessionCallback(FacebookAutoLoginStrategy strategy, StrategyCallback callback, LoginSession user) {
        this.strategy = strategy;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // OPENING reports nothing and leaves the result to a later state change.
        if (state == SessionState.OPENING) {
        /* we're waiting... */
        } else if (state.isOpened() && session.isOpened()) {
            Request request = new Request(session, "/me");
            request.setCallback(new FacebookMeCallback(this, session));

            try {
                request.executeAsync();
            } catch (Exception e) {
                Logger.errorWithCause("FacebookAutoLoginStrategy", "Failed to query facebook for user information", e);
                callback.onResult(LoginResult.Failed, user);
            }
        } else {
            Logger.errorWithCause("FacebookAutoLoginStrategy", "Failed to open facebook session", exception);
            callback.onResult(LoginResult.Failed, null);
        }
    }

}
