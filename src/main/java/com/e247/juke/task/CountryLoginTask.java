/*
 * Looks up the portal login credentials for the SIM country on the worker thread. Complete
 * credentials have their base URLs stored in ApplicationController. The portal is delivered as the
 * result even when it is null or incomplete, so onComplete must check it itself. The Geoblocked
 * analytics event is tracked at most once for all instances, through a static flag.
 */
package com.e247.juke.task;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.LoginCredentials;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Allows to get and load login information based on the geolocation info.
 */
public abstract class CountryLoginTask extends BackgroundTask<LoginCredentials> {
    /**
     * Static, so it is shared by every instance; once set it is never cleared, and later
     * geoblocked lookups skip tracking.
     */
    private static boolean geoblockWarned = false;

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        String countryCode;
        try {
            // Any failure reading the SIM country is logged, and the lookup continues with a null
            // country code.
            TelephonyManager manager = (TelephonyManager) ApplicationController.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getSimCountryIso();
        } catch (Exception e) {
            Logger.errorWithCause("LoginTask", "Failed to get country from telephony provider", e);
            countryCode = null;

        }
        final LoginCredentials portal = JukeApiImpl.getPortal(countryCode);
        if (portal == null || portal.isIncomplete()){
            if (!geoblockWarned) {
                EasyTracker.getTracker().trackEvent("Registration", "Geoblocked", countryCode, 0L);
                geoblockWarned = true;
            }
        } else {
            ApplicationController.getInstance().setBaseUrls(portal.getBaseUrl(), portal.getSecureBaseUrl());
        }
        // Reached on both branches, so an unusable portal arrives as a normal result rather than
        // an error.
        setResult(portal);
    }
}
