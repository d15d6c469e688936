/*
 * Login strategy that logs in by IP address and only works while the device is on Wi-Fi.
 * attemptLogin sends a LOGIN request with the device udid, app version code and a checkip flag. It
 * turns the reply into a LoginSession, kept in the result field for getResult, and maps each case
 * to a LoginResult. Only a valid session starts the SessionManager Wi-Fi watchdog. Because result
 * is instance state, getResult is only meaningful after attemptLogin has run on the same instance.
 */
package com.e247.yousee;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.e247.util.net.NetworkUtils;
import com.e247.juke.entities.UserProfile;
import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.store.LoginSession;
import com.e247.juke.login.flow.LoginResult;
import com.e247.juke.login.flow.LoginStrategy;
import com.e247.juke.login.flow.StrategyCallback;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ResponseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Performs an automatic IP based login when the device is connected to WIFI.
 * 
 */
public class LoginAction implements LoginStrategy {
    private LoginSession result;

    public LoginSession getResult() {
        return result;
    }

	@Override
	public void tryLogin(Activity caller, StrategyCallback callback) {
		LoginResult outcome;
        // The network is tried only when a LoginSession built with no arguments already reports
        // valid. Otherwise the outcome is NotApplicable, and the callback gets whatever result
        // holds, which is null on a fresh instance.
        if(new LoginSession().isValid()) {
            outcome = attemptLogin();
        } else {
            outcome = LoginResult.NotApplicable;
        }
        callback.onResult(outcome, result);
	}

    LoginResult attemptLogin() {
    	LoginResult outcome;
        // When not on Wi-Fi, result is left unchanged.
        if(!isWifiConnected()) {
            outcome = LoginResult.NotApplicable;
        } else {
            // Empty placeholder session that applyResponse fills in. Error codes can be set on it
            // in the catch blocks.
            result = new LoginSession("", "");
            UserProfile response;
            try {
                response = requestLogin();
                // A reply that is not a UserProfile clears the session and counts as not
                // applicable, not as a failure.
                if(response == null) {
                    result = null;
                    return LoginResult.NotApplicable;
                }

                result.applyResponse(response);
            } catch(ResponseException e) {
                result.setErrorRes(LoginSession.INVALID_LOGIN_ERROR);
                return LoginResult.NotApplicable;
            } catch(ApiException e) {
                result.setErrorRes(R.string.network_error);
                return LoginResult.Failed;
            }

            if(!result.isValid()) {
                outcome = LoginResult.Failed;
            } else {
                SessionManager.start();
                outcome = LoginResult.Success;
            }
        }
        
        return outcome;
    }

    private static boolean isWifiConnected() {
        boolean isWifi = false;
        // Any exception, including a missing Wi-Fi NetworkInfo, counts as not connected.
        try {
            isWifi = ((ConnectivityManager) ApplicationController.getInstance()
                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        } catch(Exception ex) {
        }

        return isWifi;
    }

    public static UserProfile requestLogin() throws ApiException {
        ApplicationController.getInstance().setUid((String) null);
        Map<String, String> values = new HashMap<String, String>();
        String udid = ApplicationController.getInstance().getUdid();
        values.put("udid", udid);
        values.put("version", "" + ApplicationController.getInstance().getVersionCode());
        values.put("checkip", "true");
        Object response = NetworkUtils.requestFrom(ApiMethod.LOGIN, values, true);
        // Any other response type, including null, gives null.
        return response instanceof UserProfile ? (UserProfile) response : null;
    }

    @Override
    public boolean openLoginScreen(Activity activity) {
        // Opens no screen; true only when the caller already is the welcome or login form screen.
        return ActivityLauncher.matchesAny(activity, new Class<?>[] {
                WelcomeActivity.class, LoginFormActivity.class
            });
    }
}
