package com.e247.juke.storage;

/**
 * Use this interface to receive status updates for the Wifi connection.
 * 
 * @see WifiController
 * 
 */
public interface WifiStateListener {

	/**
	 * Gets called whenever the state of the wifi connection changes.
	 */
	void onWifiStateChanged();

}
