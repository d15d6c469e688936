/*
 * Registers an account on a worker thread and reports the server's response through the result and
 * error of the background task. There are two ways in: email, password and profile fields, or a
 * single token that selects registerWithFacebook instead. Before registering, it reads the SIM
 * country code and asks JukeApiImpl for a portal. It then stores the portal's base URLs in
 * ApplicationController and only after that registers. An unusable portal ends the task early with
 * a built error response and no registration call.
 */
package com.e247.juke.task;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.ApiResponse;
import com.e247.juke.entities.LoginCredentials;
import com.e247.juke.entities.ResultCode;
import com.google.analytics.tracking.android.EasyTracker;

public abstract class AccountLoginTask extends BackgroundTask<ApiResponse> {
	private String email;
	private String password;
	private String firstName;
	private String lastName;
	private String zipCode;
	private boolean optIn;
	private String token;


	/**
	 * Email registration path; token stays null, which is what later selects JukeApiImpl.register.
	 */
	public AccountLoginTask(String email, String password, String firstName, String lastName,
			String zipCode, boolean optIn) {
		this.email = email;
		this.password = password;
		this.firstName = firstName;
		this.lastName = lastName;
		this.zipCode = zipCode;
		this.optIn = optIn;
	}

	/**
	 * Token registration path; the profile fields stay null and optIn false, and they go unused
	 * because a non-null token selects registerWithFacebook.
	 */
	public AccountLoginTask(String token) {
		this.token = token;
	}


	@Override
	protected void runInBackground() {
		final String deviceId = ApplicationController.getInstance().getUdid();
		try {
			String countryCode;
			try {
				// Any exception from the telephony lookup is logged and turned into a null country
				// code, and the portal lookup still runs with that null.
				final TelephonyManager manager = (TelephonyManager)ApplicationController.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				countryCode = manager.getSimCountryIso();
			} catch (Exception e) {
				Logger.errorWithCause("LoginTask", "Failed to get country from telephony provider", e);
				countryCode = null;
			}
			final LoginCredentials portal = JukeApiImpl.getPortal(countryCode);
			// A null or incomplete portal is reported as a result whose status is
			// ERROR_INVALID_RESPONSE with a null error, so callers see hasResult true and hasError
			// false.
			if (portal == null || portal.isIncomplete()) {
				EasyTracker.getTracker().trackEvent("Registration", "Geoblocked", countryCode, 0L);
				setResultAndError(null, buildResponse("Server did not return valid urls", ResultCode.ERROR_INVALID_RESPONSE));
				return;
			}
			ApplicationController.getInstance().setBaseUrls(portal.getBaseUrl(), portal.getSecureBaseUrl());
			ApiResponse response;
			// Only a null token picks email registration; an empty token string still goes to
			// registerWithFacebook.
			if (token == null) {
				response = JukeApiImpl.register(deviceId, firstName, email,
						password, lastName, zipCode, optIn);
			} else {
				response = JukeApiImpl.registerWithFacebook(deviceId, token);

			}
			setResult(response);
		} catch (ResponseException e) {
			// Application error while contacting server
			setResultAndError(e, buildResponse(e.getMessage(), ResultCode.ERROR_CONTACTING_SERVER));
		} catch (ApiException e) {
			// Other error? Probably networking
			setError(e);
		}
	}


	/**
	 * Wraps a failure message and code in an ApiResponse so that failures can travel as results
	 * alongside, or instead of, an exception.
	 */
	private ApiResponse buildResponse(String message, ResultCode resultCode) {
		ApiResponse response = new ApiResponse();
		response.setMessage(message);
		response.setStatus(resultCode);
		return response;
	}
}
