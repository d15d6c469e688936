/*
 * Supplies the device identifier by reading the UDID held by the application-wide controller
 * singleton.
 */
package com.e247.juke.crypto;

import com.e247.juke.ApplicationController;

public class AppDeviceIdProvider implements DeviceIdProvider {
    @Override
    public String getDeviceId() {
        return ApplicationController.getInstance().getUdid();
    }
}
