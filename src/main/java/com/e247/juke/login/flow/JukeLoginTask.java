/*
 * Logs in with a username and password supplied by the caller and returns a LoginSession filled
 * from the service profile. Unlike FacebookLoginTask, each API failure is handed over through
 * setResultAndError together with the session, whose error resource records which kind of failure
 * it was.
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

public abstract class JukeLoginTask extends BaseLoginTask {
    private String username;
    private String password;

    public JukeLoginTask(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected void runInBackground() {
        UserProfile userProfile;
        LoginSession user;

        Logger.info("JukeLoginTask", "Logging in.");

        // If either credential is missing, the result is a null session with no error.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            setResult((LoginSession) null);
            return;
        }

        user = new LoginSession(username, password);

        try {
            userProfile = JukeApiImpl.login(username, password);
            // A null profile returns the session built from the credentials alone, without an
            // error resource.
            if (userProfile == null) {
                setResult(user);
                return;
            }

            user.applyResponse(userProfile);

            setResult(user);
        } catch (MaintenanceException e) {
            Logger.errorWithCause("JukeLoginTask", "Error while doing login", e);
            user.setErrorRes(LoginSession.MAINTENANCE_ERROR);
            setResultAndError(e, user);
        } catch (ResponseException e) {
            Logger.errorWithCause("JukeLoginTask", "Error while doing login", e);
            user.setErrorRes(LoginSession.INVALID_LOGIN_ERROR);
            setResultAndError(e, user);
        } catch (ApiException e) {
            Logger.errorWithCause("JukeLoginTask", "Error while doing login", e);
            user.setErrorRes(JukeResources.network_error);
            setResultAndError(e, user);
        }
    }
}
