package com.e247.juke.storage;

import android.content.Intent;

/**
 * Receives network changes from a NetworkMonitor.
 */
public interface ConnectivityListener {

	/**
	 * Gets called when the network connectivity changes.
	 */
	public void onConnectivityChanged(Intent intent);

	/**
	 * Gets called when the connection state changes.
	 * 
	 * @param connect
	 *            True if connected.
	 */
	void onConnectionChanged(boolean connect);
}
