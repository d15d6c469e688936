/*
 * Supplies the device identifier that key derivation and request checksums mix in.
 */
package com.e247.juke.crypto;

public interface DeviceIdProvider {
    String getDeviceId();
}
