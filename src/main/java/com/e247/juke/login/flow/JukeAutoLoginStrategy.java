/*
 * Tries a silent login with the username and password held by a LoginSession built with no
 * arguments, calling the service directly on the caller's thread. It relies on the stored session
 * when the service can't be reached: being offline, getting a null profile or catching a generic
 * ApiException all report Success if the stored session is already valid. A rejected response
 * always fails and is marked as an invalid login.
 */
package com.e247.juke.login.flow;

import android.app.Activity;

import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.JukeResources;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.UserProfile;
import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.store.LoginSession;

public class JukeAutoLoginStrategy implements LoginStrategy {
    public JukeAutoLoginStrategy() {
    }

    @Override
    public void tryLogin(Activity caller, StrategyCallback callback) {
        LoginSession user = new LoginSession();

        if (StringUtils.isEmpty(user.getUsername()) || StringUtils.isEmpty(user.getPassword())) {
            // Unlike the Facebook strategy, NotApplicable here still passes the session object.
            callback.onResult(LoginResult.NotApplicable, user);
            return;
        }

        if (!NetworkUtils.isOnline()) {
            callback.onResult(user.isValid() ? LoginResult.Success : LoginResult.Failed, user);
            return;
        }

        try {
            UserProfile userProfile = JukeApiImpl.login(user.getUsername(), user.getPassword());
            if (userProfile == null) {
                callback.onResult(user.isValid() ? LoginResult.Success : LoginResult.Failed, user);
                return;
            }

            user.applyResponse(userProfile);
            callback.onResult(LoginResult.Success, user);
            return;
        } catch (ResponseException e) {
            user.setErrorRes(LoginSession.INVALID_LOGIN_ERROR);
            callback.onResult(LoginResult.Failed, user);
            return;
        } catch (ApiException e) {
            // For example, a valid stored session plus a dropped connection gives Success with no
            // error resource, while an invalid one gives Failed with network_error.
            if (user.isValid()) {
                callback.onResult(LoginResult.Success, user);
                return;
            }

            user.setErrorRes(JukeResources.network_error);
            callback.onResult(LoginResult.Failed, user);
            return;
        }
    }

    @Override
    public boolean openLoginScreen(Activity caller) {
        return ActivityLauncher.startIfResolvable(caller, LoginFormActivity.class);
    }
}
