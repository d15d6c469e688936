package com.e247.juke.storage;

/**
 * Connectivity and roaming state, listener fan-out, and the roaming prompt.
 */
public interface NetworkMonitor {

	void start();

	void addListener(ConnectivityListener listener);

	void notifyListeners(boolean connected);

	boolean isMonitoring();

	boolean isRoaming();

	boolean isConnected();

	void showRoamingNotice();

	void maybePromptRoaming();

}
