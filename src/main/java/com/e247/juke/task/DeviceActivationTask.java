package com.e247.juke.task;

import android.os.AsyncTask;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.UserAccount;
import com.e247.juke.gui.Notifier;

/**
 * Activates the device.
 * <p>
 * Encapsulates device activation-related logic.
 */
public class DeviceActivationTask extends AsyncTask<Void, Void, DeviceStatus> {
	/**
	 * May be null; in that case no toast is shown.
	 */
	private Notifier listener;

	/**
	 * @param listener optional, used in {@link #notifyStatus(DeviceStatus)}
	 * @see {@link #notifyStatus(DeviceStatus)}
	 */
	public DeviceActivationTask(Notifier listener) {
		this.listener = listener;
	}

	/**
	 * Used when one wants to activate device and get the result without notifying any listeners.
	 */
	public DeviceActivationTask() {
		this.listener = null;
	}

	@Override
	protected void onPostExecute(DeviceStatus status) {
		// Kept as a separate method so that subclasses can change how the result is reported.
		notifyStatus(status);
	}

	/**
	 * Notifies listener about task completion.
	 *
	 * @param status device status
	 */
	protected void notifyStatus(DeviceStatus status) {
		// Toasts are only for error statuses; getErrorResId returns 0 for DeviceActive.
		if (listener != null) {
			int resId = getErrorResId(status);
			if (resId > 0) {
				listener.showToast(resId);
			}
		}
		// Calls the base AsyncTask hook directly, because the override of onPostExecute would call
		// back into this method.
		super.onPostExecute(status);
	}

	@Override
	protected DeviceStatus doInBackground(Void... unused) {
		DeviceStatus deviceStatus;
		LoginTable loginTable = new LoginTable();
		// Offline ends with DeviceStatusUnknown, which is still usable, so the app can run without
		// a server check.
		if (!NetworkUtils.isOnline()) {
			Logger.info("DeviceActivationTask", "Device is offline. Device status is Unknown.");
			deviceStatus = DeviceStatus.DeviceStatusUnknown;

		} else {
			if (hasLocalToken(loginTable)) {
				// The normal flow. Has token => check its validity on the server.
				Logger.info("DeviceActivationTask", "Found local token. Will validate it against server.");
				try {
					// The server's reply decides the path. An invalid token leads to a fresh
					// registration. A valid token that is inactive falls through to the activation
					// step below.
					UserAccount userAccount = JukeApiImpl.isActiveDevice(loginTable.getToken());
					if (!isTokenValid(userAccount)) {
						Logger.info("DeviceActivationTask", "Token invalid. Will try to register device.");
						deviceStatus = registerDevice(loginTable);
						// Only a successful registration that left the device inactive continues
						// to activation. DeviceActive and every error status are returned here as
						// they are.
						if (deviceStatus != DeviceStatus.DeviceInactive) {
							return deviceStatus; // could not register => can't check activation status either.
						}
					} else {
						Logger.info("DeviceActivationTask", "Local token validated ok.");
						// Token was valid but device might be inactive.
						if (isActive(userAccount)) {
							return DeviceStatus.DeviceActive;
						}
					}
				} catch (ApiException e) {
					// Any API failure while validating the token counts as Unknown, not as
					// unregistered. The stored token is kept.
					Logger.errorWithCause("DeviceActivationTask", "Failed to validate device token", e);
					return DeviceStatus.DeviceStatusUnknown;
				}

			} else {
				// Has no token => must register first.
				Logger.info("DeviceActivationTask", "Has no valid token. Will try to register device");
				// Registration saves the new token into loginTable, so the activation step below
				// reads that token.
				deviceStatus = registerDevice(loginTable);
				if (deviceStatus != DeviceStatus.DeviceInactive) {
					return deviceStatus; // could not register device
				}
			}

			// With activation switched off, an inactive device is reported as Unknown. Unknown is
			// usable, so the app is not blocked.
			if (!ApplicationController.getInstance().getSettings().isSetActivePlaybackDevice()) {
				deviceStatus = DeviceStatus.DeviceStatusUnknown;
			} else {
				// Has token and device is inactive => turn the server-side switch on.
				Logger.info("DeviceActivationTask", "Device is inactive. Will try to set device active.");
				try {
					UserAccount response = JukeApiImpl.setActiveDevice(loginTable.getToken());
					// A null response means no status could be read, so the result is Unknown
					// rather than NotRegistered.
					if (response == null) {
						Logger.info("DeviceActivationTask", "No server response. Device status is Unknown.");
						deviceStatus = DeviceStatus.DeviceStatusUnknown; // can't even ask for status
					} else {
						if (!isTokenValid(response)) {
							Logger.info("DeviceActivationTask", "Device was not registered on server.");
							deviceStatus = DeviceStatus.DeviceNotRegistered;
						} else {
							if (isActive(response)) {
								deviceStatus = DeviceStatus.DeviceActive;
							} else {
								deviceStatus = DeviceStatus.DeviceInactive;
							}
						}
					}
				} catch (ApiException apiException) {
					Logger.errorWithCause("DeviceActivationTask", "Failed to activate device.", apiException);
					deviceStatus = DeviceStatus.DeviceStatusUnknown;
				}
			}
		}
		// Reached only after the activation step or when offline; every other outcome returns
		// earlier.
		return deviceStatus;
	}

	/**
	 * Tries to register device on the server.
	 *
	 * @return DeviceStatus.DeviceActive or DeviceStatus.DeviceInactive if the device was registered successfully, otherwise error status.
	 */
	protected DeviceStatus registerDevice(LoginTable loginTable) {
		DeviceStatus deviceStatus;
		// Checked again here because this method can also be called on its own.
		if (!NetworkUtils.isOnline()) {
			Logger.info("DeviceActivationTask", "Device is offline. Device status is Unknown.");
			deviceStatus = DeviceStatus.DeviceStatusUnknown;
		} else {
			String deviceId = ApplicationController.getInstance().getUdid();
			try {
				UserAccount account = JukeApiImpl.registerDevice(deviceId);
				// Checked before the success case. A userId of 1 means the account is at its
				// device limit; a userId of 0 together with a token means success.
				if (isTooManyDevices(account)) {
					Logger.info("DeviceActivationTask", "Could not register device as too many devices have been assigned to this account");
					deviceStatus = DeviceStatus.DeviceUnableToRegister;
				} else if (isRegisteredWithToken(account)) {
					Logger.info("DeviceActivationTask", "Device registered successfully.");
					// The token must be stored before returning, because the activation step and
					// later runs read it from the table.
					saveToken(loginTable, account);
					if (isActive(account)) {
						deviceStatus = DeviceStatus.DeviceActive;
					} else {
						deviceStatus = DeviceStatus.DeviceInactive;
					}
				} else {
					Logger.info("DeviceActivationTask", "Server did not register device.");
					deviceStatus = DeviceStatus.DeviceNotRegistered;
				}
			} catch (ApiException e) {
				Logger.errorWithCause("DeviceActivationTask", "Failed to register device", e);
				// Network or API failure gives Unknown, and no token is saved.
				return DeviceStatus.DeviceStatusUnknown;
			}
		}
		return deviceStatus;
	}

	/**
	 * Resolves id of user-friendly string to display to the User in case of an error.
	 *
	 * @return R id, or 0 if not an error
	 */
	protected int getErrorResId(DeviceStatus status) {
		int toastMessageResId;
		switch (status) {
			case DeviceActive:
			// The default case shares the DeviceActive branch, so any status not listed also
			// yields 0 and no toast.
			default:
				toastMessageResId = 0;
				break;
			case DeviceInactive:
				toastMessageResId = JukeResources.device_activation_failed;
				break;
			case DeviceNotRegistered:
				toastMessageResId = JukeResources.device_registration_error;
				break;
			case DeviceUnableToRegister:
				toastMessageResId = JukeResources.device_registration_failed;
				break;
			case DeviceStatusUnknown:
				toastMessageResId = JukeResources.network_error;
		}

		return toastMessageResId;
	}

	protected boolean isTokenValid(UserAccount response) {
		// The server marks a valid token with a userId of 0. A null response counts as invalid.
		return response != null && response.getUserId() == 0;
	}

	private void saveToken(LoginTable loginTable, UserAccount account) {
		// The token arrives in the account's lastName field.
		loginTable.setToken(account.getLastName());
	}

	/**
	 * @return true if there is a token stored in a local data table.
	 */
	protected boolean hasLocalToken(LoginTable loginTableProvider) {
		// Both null and empty count as having no token.
		return !StringUtils.isEmpty(loginTableProvider.getToken());
	}

	/**
	 * @return true if registration operation returns us a token and device code
	 */
	private boolean isRegisteredWithToken(UserAccount account) {
		// Success needs a userId of 0 and a non-empty token in lastName. A userId of 0 with an
		// empty token is treated as not registered.
		return account != null && account.getUserId() == 0
				&& !StringUtils.isEmpty(account.getLastName());
	}

	private boolean isTooManyDevices(UserAccount account) {
		return account != null && account.getUserId() == 1;
	}

	/**
	 * @return true if response indicates that device was active BEFORE the request was sent. This means that actual change or app state is undefined!
	 */
	protected boolean isActive(UserAccount userAccount) {
		// A null account counts as not active.
		return userAccount != null && userAccount.isVerified();
	}
}
