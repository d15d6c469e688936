/*
 * Reports the device's registration and activation status without changing anything on the server.
 * With no local token it answers DeviceNotRegistered. Offline it answers DeviceStatusUnknown.
 * Otherwise it asks isActiveDevice and maps the reply: null means Unknown, an invalid token means
 * NotRegistered, a verified account means Active, and anything else means Inactive. An
 * ApiException also yields Unknown. The only constructor is the implicit no-argument one, which
 * leaves the parent's listener null, so onPostExecute shows no toast.
 */
package com.e247.juke.task;

import com.e247.util.log.Logger;
import com.e247.util.net.NetworkUtils;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.UserAccount;

/**
 * Checks device registration and activation status.
 * <p>
 * Does NOT register or activate the device if it is not registered or inactive.
 */
public class DeviceStatusCheckTask extends DeviceActivationTask {
	@Override
	protected DeviceStatus doInBackground(Void... unused) {
		DeviceStatus deviceStatus;
		LoginTable account = new LoginTable();
		// The token is checked before connectivity, so a device without a token reports
		// DeviceNotRegistered even while offline.
		if (!hasLocalToken(account)) {
			Logger.info("DeviceStatusCheckTask", "Device has no token. Status = DeviceNotRegistered.");
			deviceStatus = DeviceStatus.DeviceNotRegistered;
		} else {
			try {
				if (!NetworkUtils.isOnline()) {
					Logger.info("DeviceStatusCheckTask", "Device is offline. Status = DeviceStatusUnknown.");
					deviceStatus = DeviceStatus.DeviceStatusUnknown;
				} else {
					Logger.info("DeviceStatusCheckTask", "Device is online. Asking server if device is active.");
					UserAccount response = JukeApiImpl.isActiveDevice(account.getToken());
					if (response == null) {
						Logger.info("DeviceStatusCheckTask", "No server response. Status = DeviceStatusUnknown.");
						deviceStatus = DeviceStatus.DeviceStatusUnknown; // can't even ask for status
					} else if (!isTokenValid(response)) {
						Logger.info("DeviceStatusCheckTask", "Device token invalid. Status = DeviceNotRegistered");
						deviceStatus = DeviceStatus.DeviceNotRegistered;
					} else if (isActive(response)) {
						Logger.info("DeviceStatusCheckTask", "Device active. Status = DeviceActive");
						deviceStatus = DeviceStatus.DeviceActive;
					} else {
						Logger.info("DeviceStatusCheckTask", "Device inactive. Status = DeviceInactive");
						deviceStatus = DeviceStatus.DeviceInactive;
					}
				}
			} catch (ApiException e) {
				Logger.errorWithCause("DeviceStatusCheckTask", "Failed to retrieve status. Status = DeviceStatusUnknown", e);
				deviceStatus = DeviceStatus.DeviceStatusUnknown;
			}
		}
		return deviceStatus;
	}
}
