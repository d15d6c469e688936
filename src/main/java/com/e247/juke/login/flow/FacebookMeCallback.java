/*
 * Handles the Graph /me response for a silent Facebook login. The id it returns must equal the
 * Facebook id stored on the pending session; only then is AccessTokenTask started to log in with
 * the session's token.
 */
package com.e247.juke.login.flow;

import com.e247.util.log.Logger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

class FacebookMeCallback implements Request.Callback {
    final FacebookSessionCallback sessionCallback;
    final Session session;

    FacebookMeCallback(FacebookSessionCallback sessionCallback, Session session) {
        this.sessionCallback = sessionCallback;
        this.session = session;
    }

    @Override
    public void onCompleted(Response response) {
        try {
            String facebookId = (String) response.getGraphObject().getProperty("id");

            if (!sessionCallback.user.getFacebookId().equals(facebookId)) {
                sessionCallback.callback.onResult(LoginResult.Failed, null);
                return;
            }
        } catch (Exception e) {
            Logger.errorWithCause("FacebookAutoLoginStrategy", "Failed to read user's facebook id", e);
            sessionCallback.callback.onResult(LoginResult.Failed, null);
            return;
        }

        new AccessTokenTask(this).execute();
    }

}
