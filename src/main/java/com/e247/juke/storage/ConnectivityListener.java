package com.e247.juke.storage;

import android.content.Intent;

/**
 * Receives network changes from a NetworkMonitor.
 */
public interface ConnectivityListener {

	/**
	 * Gets called with the raw broadcast when the network connectivity changes.
	 */
	public void onConnectivityChanged(Intent intent);

	/**
	 * Gets called when the connection state changes, with the value passed to
	 * NetworkMonitor.notifyListeners.
	 * 
	 * @param connect
	 *            True if connected.
	 */
	void onConnectionChanged(boolean connect);
}
