/*
 * Exchanges the Facebook session's access token for a service login on an AsyncTask worker thread
 * and reports the outcome through the owning FacebookMeCallback's session callback. The shared
 * user object from FacebookSessionCallback is filled from the profile on success or given an error
 * resource on failure. Because onResult is called from doInBackground, the strategy callback runs
 * off the main thread.
 */
package com.e247.juke.login.flow;

import android.os.AsyncTask;

import com.e247.juke.JukeResources;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.UserProfile;
import com.e247.juke.store.LoginSession;

class AccessTokenTask extends AsyncTask<Void, Void, Void> {
    final FacebookMeCallback owner;

    AccessTokenTask(FacebookMeCallback owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            UserProfile userProfile = JukeApiImpl.loginWithFacebook(owner.session.getAccessToken());
            // A null profile is treated as a network failure, not as an invalid login.
            if (userProfile == null) {
                owner.sessionCallback.user.setErrorRes(JukeResources.network_error);
                owner.sessionCallback.callback.onResult(LoginResult.Failed, owner.sessionCallback.user);
                return null;
            }

            owner.sessionCallback.user.applyResponse(userProfile);
            owner.sessionCallback.callback.onResult(LoginResult.Success, owner.sessionCallback.user);
        } catch (ResponseException e) {
            owner.sessionCallback.user.setErrorRes(LoginSession.INVALID_LOGIN_ERROR);
            owner.sessionCallback.callback.onResult(LoginResult.Failed, owner.sessionCallback.user);
        } catch (ApiException e) {
            owner.sessionCallback.user.setErrorRes(JukeResources.network_error);
            owner.sessionCallback.callback.onResult(LoginResult.Failed, owner.sessionCallback.user);
        }

        return null;
    }

}
