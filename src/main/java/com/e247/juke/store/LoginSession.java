/*
 * Holds one user's login credentials plus an error state, and keeps the application controller's
 * uid and base URLs in step with a single stored login row. Each constructor reads the stored row,
 * then adopts its uid, clears the controller's uid, or records an error. applyResponse later folds
 * a server profile into the session and, on success, rebuilds the row. Validity is tied to the
 * error state: setErrorRes makes the session valid exactly when the resource is the -1 sentinel,
 * so every error path also invalidates it, while the static logout clears stored data
 * independently of any instance.
 */
package com.e247.juke.store;

import android.content.Context;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.AccountType;
import com.e247.juke.entities.UserProfile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.e247.text.StringUtils.isBlank;

/**
 * Login credentials and error management
 */
public class LoginSession {
    /**
     * Each error constant is a string resource id; resolveError hands it to Context.getString, so
     * only these values or -1 belong in errorRes.
     */
    public static final int ONLY_ONE_USER_ERROR = JukeResources.only_one_user_supported_login;
    public static final int LOGIN_EXPIRED_ERROR = JukeResources.login_expired;
    public static final int INVALID_LOGIN_ERROR = JukeResources.invalid_login;
    public static final int USER_NOT_ACTIVATED_ERROR = JukeResources.user_not_activated;
    public static final int TRIAL_EXPIRED_ERROR = JukeResources.trial_expired;
    public static final int PAYMENT_EXPIRED_ERROR = JukeResources.payment_expired;
    public static final int MAINTENANCE_ERROR = JukeResources.error_down_for_maintenance;
    private String username;
    private String password;
    private boolean valid = false;
    /**
     * -1 means no error, and it is the only value for which setErrorRes leaves the session valid.
     */
    private int errorRes = -1;
    private String errorMessage = null;
    /**
     * Login row backing this session; isLoggedIn, getUserId and the constructors read it, and
     * applyResponse swaps it for a freshly built row.
     */
    private LoginTable store = new LoginTable();
    private String facebookId;

    public LoginSession() {
        // Validity starts from whether a uid is stored; the branches below may overturn it through
        // setErrorRes.
        valid = !isBlank(store.getUid());
        username = store.getUsername();
        password = store.getPassword();
        facebookId = store.getFacebookId();

        // When no row is stored nothing below runs, so the fields stay as loaded and validity
        // stays as computed above.
        if (isLoggedIn()) {
            Logger.debug("Login", "Login exists: ");
            if (store.isExpired()) {
                Logger.debug("Login", " - but is expired");
                // The error is set before logging out because setErrorRes also marks the session
                // invalid; logout clears the stored uid and credentials but not the fields loaded
                // above.
                setErrorRes(LoginSession.LOGIN_EXPIRED_ERROR);
                logout();
            } else if (valid) {
                Logger.debug("Login", " - and is valid!");
                ApplicationController.getInstance().setUid(store.getUid());
                ApplicationController.getInstance().setBaseUrls(store.getBaseUrl(), store.getSecureBaseUrl());
            } else {
                Logger.debug("Login", " - but is not valid");
                ApplicationController.getInstance().setUid((String) null);
            }
        }
    }

    @SuppressWarnings("unused")
    public LoginSession(String username, String password) {
        // Credentials come from the caller, but validity still reflects the uid already stored,
        // not these credentials.
        valid = !isBlank(store.getUid());
        this.username = username;
        this.password = password;

        if (isLoggedIn()) {
            Logger.debug("Login", "Login exists:");

            // Only one user may be stored; a different name blocks this login with
            // ONLY_ONE_USER_ERROR and clears the controller's uid, leaving the stored row intact.
            if (!username.equals(store.getUsername())) {
                Logger.debug("Login", " - but is different user name");
                setErrorRes(LoginSession.ONLY_ONE_USER_ERROR);
                ApplicationController.getInstance().setUid((String) null);
            } else if (valid) {
                Logger.debug("Login", " - and is valid!");
                ApplicationController.getInstance().setUid(store.getUid());
                ApplicationController.getInstance().setBaseUrls(store.getBaseUrl(), store.getSecureBaseUrl());
            } else {
                Logger.debug("Login", " - but is not valid");
                ApplicationController.getInstance().setUid((String) null);
            }
        }
    }

    @SuppressWarnings("unused")
    public LoginSession(String username, String password, String facebookId) {
        valid = !isBlank(store.getUid());
        this.username = username;
        this.password = password;
        this.facebookId = facebookId;

        if (isLoggedIn()) {
            Logger.debug("Login", "Login exists:");

            // Same single-user rule as above, keyed on the Facebook id instead of the username.
            if (!facebookId.equals(store.getFacebookId())) {
                Logger.debug("Login", " - but is different user name");
                setErrorRes(LoginSession.ONLY_ONE_USER_ERROR);
                ApplicationController.getInstance().setUid((String) null);
            } else if (valid) {
                Logger.debug("Login", " - and is valid!");
                ApplicationController.getInstance().setUid(store.getUid());
                ApplicationController.getInstance().setBaseUrls(store.getBaseUrl(), store.getSecureBaseUrl());
            } else {
                Logger.debug("Login", " - but is not valid");
                ApplicationController.getInstance().setUid((String) null);
            }
        }
    }

    /**
     * Works on a new LoginTable rather than any instance's store, so it needs no session; instance
     * fields such as username are not touched.
     */
    public static void logout() {
        Logger.debug("Login", "Loging out");

        ApplicationController.getInstance().setUid((String) null);

        LoginTable store = new LoginTable();
        store.clearUid();
        store.clearCredentials();
    }

    public String getUsername() {
        return username;
    }

    @SuppressWarnings("unused")
    public String getPassword() {
        return password;
    }

    @SuppressWarnings("unused")
    public String getFacebookId() {
        return facebookId;
    }

    /**
     * @return The stored user id.
     */
    public String getUserId() {
        return store.getUid();
    }

    /**
     * @return Whether login data is stored or not.
     */
    public boolean isLoggedIn() {
        // A row id of zero means no login row is stored, whatever the uid holds.
        return store.getId() != 0;
    }

    /**
     * @return Whether current session is valid or not.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @return Whether current session is in an error state or not
     */
    public boolean hasError() {
        // True if either an error resource or a custom message is set; a message alone counts,
        // even though resolveError then returns null.
        return !(errorRes == -1 && errorMessage == null);
    }

    /**
     * @return Error resource identifier describing a login error session is in.
     */
    @SuppressWarnings("unused")
    public int getErrorRes() {
        return errorRes;
    }

    /**
     * Resolve current error state to the proper error message.
     *
     * @param context Context used to access the standard error messages.
     * @return {@code null} if no error resource is set, otherwise the stored message or the standard error message
     */
    public String resolveError(Context context) {
        // The custom message wins over the resource text but is only reached when errorRes is set:
        // errorRes -1 with message "x" yields null, while an error id with message "x" yields "x".
        return errorRes == -1 ? null :
                errorMessage != null ? errorMessage : context.getString(errorRes);
    }

    /**
     * Change the error state of the login session
     *
     * @param errorRes New login session error state.
     */
    public void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
        // Validity is derived here rather than set separately: -1 gives valid, any error id gives
        // invalid.
        this.valid = this.errorRes == -1;
    }

    /**
     * @param response Login response to apply to this session.
     */
    public void applyResponse(UserProfile response) {
        if (response != null) {
            String uid = response.getUserId();
            AccountType userType = response.getAccountType();
            // Applied before the status checks, so a null custom error clears any earlier message
            // even when the login succeeds.
            setErrorMessage(response.getCustomError());
            String sessionId = response.getExtId();
            // The ext id is saved whenever present, whether or not the login below succeeds.
            if (sessionId != null) ApplicationController.getInstance().getSettings().setLastExtId(sessionId);

            boolean uidGood = !isBlank(uid);
            // A null account type passes this check, so success then rests on the uid and isActive
            // alone.
            boolean returnedGoodStatus = userType != AccountType.utNotActivated &&
                    userType != AccountType.utTrialExpired &&
                    userType != AccountType.utPayingExpired;
            boolean accountStatusGood = response.isActive();

            if (uidGood && returnedGoodStatus && accountStatusGood) {
                // Clearing the error here is what turns the session valid.
                setErrorRes(-1);

                ApplicationController.getInstance().setUid(uid);
                ApplicationController.getInstance().setBaseUrls(response.getBaseUrl(), response.getSecureBaseUrl());

                Map<String, Object> params = new HashMap<String, Object>();
                // The row id is fixed at 1, in line with the single-user rule enforced by the
                // constructors.
                params.put("_id", 1);
                params.put("username", username);
                params.put("password", password);
                // Facebook id and timestamp are added only for sessions that carry a Facebook id.
                if (facebookId != null) {
                    params.put("facebook_id", facebookId);
                    params.put("timestamp", new Date());
                }
                params.put("uid", uid);
                params.put("base_url", response.getBaseUrl());
                params.put("secure_base_url", response.getSecureBaseUrl());
                params.put("expiration", response.getExpiration());
                // Names are added only when non-blank, so blank server values never enter the map.
                if (!isBlank(response.getFirstName())) params.put("first_name", response.getFirstName());
                if (!isBlank(response.getLastName()))
                    params.put("last_name", response.getLastName());
                params.put("user_type", userType);
                store = new LoginTable(params);
            } else if (userType == AccountType.utNotActivated) {
                setErrorRes(LoginSession.USER_NOT_ACTIVATED_ERROR);
            } else if (userType == AccountType.utTrialExpired) {
                setErrorRes(LoginSession.TRIAL_EXPIRED_ERROR);
            } else if (userType == AccountType.utPayingExpired) {
                setErrorRes(LoginSession.PAYMENT_EXPIRED_ERROR);
            } else {
                setErrorRes(LoginSession.INVALID_LOGIN_ERROR);
            }
        }
        // else do nothing
    }

    /**
     * @param message Error message to set for this login session.
     *                Passing in <tt>null</tt> will clear the current error message.
     */
    public void setErrorMessage(String message) {
        if (null == message) {
            this.errorMessage = null;
        } else {
            this.errorMessage = new String(message);
        }
    }

    /**
     * @return Most up-to-date error message for this login session
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
