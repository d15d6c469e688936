package com.e247.juke.storage;

/**
 * Encapsulates the WifiManager class and the WifiLocks, keeping track of the
 * state of the wifi network.
 */
public interface WifiController {

	/**
	 * Starts this WifiController if not started already.
	 */
	void start();

	/**
	 * Stops this WifiController if started. This controller can be started
	 * again after stop() is called.
	 */
	void stop();

	/**
	 * Check if this WifiController is started. Call {@code start()} to start if
	 * not started.
	 * 
	 * @return True if started.
	 */
	boolean isStarted();

	/**
	 * Add a listener for when the state of the wifi changes.
	 * 
	 * @param listener
	 *            Listener to add.
	 */
	void addListener(WifiStateListener listener);

	/**
	 * Checks if Wifi is connected.
	 * 
	 * @return True if wifi is connected.
	 */
	boolean isWifiConnected();

	/**
	 * Locks the wifiLock
	 */
	void acquireWifiLock();

	/**
	 * Releases the wifiLock if locked.
	 */
	void releaseWifiLock();
}
