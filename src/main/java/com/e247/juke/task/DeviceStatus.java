package com.e247.juke.task;

import java.util.EnumSet;

/**
 * Represents current device activation status.
 */
public enum DeviceStatus {
	/**
	 * Device is registered with server and is active.
	 */
	DeviceActive,

	/**
	 * Device is registered with server but is NOT active.
	 */
	DeviceInactive,

	/**
	 * Device is NOT registered with server.
	 */
	DeviceNotRegistered,

	/**
	 * App was unable to register device with the server. User account is at the device limit.
	 */
	DeviceUnableToRegister,

	/**
	 * Did not perform activation for some reason. Either no network or some error happened.
	 */
	DeviceStatusUnknown;

	/**
	 * Statuses that mean that device was found on server side.
	 */
	public static final EnumSet<DeviceStatus> registeredStates = EnumSet.of(
			DeviceActive, DeviceInactive);

	/**
	 * Statuses that mean that device status was queried or the query was attempted.
	 */
	public static final EnumSet<DeviceStatus> knownStates = EnumSet.of(
			DeviceActive, DeviceInactive, DeviceStatusUnknown);

	/**
	 * Statuses that can be used in normal mode.
	 */
	public static final EnumSet<DeviceStatus> usableStates = EnumSet.of(
			DeviceActive, DeviceStatusUnknown);

	/**
	 * @return true if device state is active, inactive or unknown, i.e. the status was queried or the query was attempted.
	 */
	public final boolean isKnown() {
		// Includes DeviceStatusUnknown: "known" means a query was made or attempted, not that the
		// server answered.
		return knownStates.contains(this);
	}

	/**
	 * @return true if this device status is 'Active'
	 */
	public final boolean isActive(){
		// Only DeviceActive counts; DeviceStatusUnknown is usable but not active.
		return DeviceActive == this;
	}

	/**
	 * @return true if this status is one of the {@link #usableStates}
	 */
	public final boolean isUsable() {
		// DeviceStatusUnknown is usable so that the app keeps working offline or after a server
		// error, while DeviceInactive is not usable.
		return usableStates.contains(this);
	}
}
