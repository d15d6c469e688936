/*
 * Logs in with a Facebook name, email and access token supplied by the caller, building a
 * LoginSession with an empty password and filling it from the returned profile. Every outcome
 * after the input check ends in setResult with that session. API errors are recorded only as an
 * error resource on the session, not passed on as an exception.
 */
package com.e247.juke.login.flow;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.JukeResources;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.MaintenanceException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.UserProfile;
import com.e247.juke.store.LoginSession;

public abstract class FacebookLoginTask extends BaseLoginTask {
    private String name;
    private String email;
    private String accessToken;

    public FacebookLoginTask(String name, String email, String accessToken) {
        this.name = name;
        this.email = email;
        this.accessToken = accessToken;
    }

    @Override
    protected void runInBackground() {
        LoginSession user;

        Logger.info("FacebookLoginTask", "Logging in.");

        // A missing email or token yields a null session, which BaseLoginTask reports without
        // touching settings.
        if (StringUtils.isEmpty(email) || StringUtils.isEmpty(accessToken)) {
            setResult((LoginSession) null);
            return;
        }

        user = new LoginSession(name, "", email);

        try {
            UserProfile userProfile = JukeApiImpl.loginWithFacebook(accessToken);
            // A null profile returns the session as built, with no error resource set.
            if (userProfile == null) {
                setResult(user);
                return;
            }

            user.applyResponse(userProfile);
        } catch (MaintenanceException e) {
            Logger.errorWithCause("FacebookLoginTask", "Error while doing login", e);
            user.setErrorRes(LoginSession.MAINTENANCE_ERROR);
        } catch (ResponseException e) {
            Logger.errorWithCause("FacebookLoginTask", "Error while doing login", e);
            user.setErrorRes(LoginSession.INVALID_LOGIN_ERROR);
        } catch (ApiException e) {
            Logger.errorWithCause("FacebookLoginTask", "Error while doing login", e);
            user.setErrorRes(JukeResources.network_error);
        }

        setResult(user);
    }
}
