package com.e247.juke.storage;

/**
 * Roaming and mobile state used to decide whether downloads may run off wifi; listener fan-out
 * and the roaming prompt.
 */
public interface NetworkMonitor {

	public abstract boolean isRoaming();

	public abstract boolean isMobileConnected();

	public abstract void onRoamingNotAllowed();

	public abstract boolean isStarted();

	public abstract void start();

	public abstract void setActive(boolean connect);

	public abstract void addListener(ConnectivityListener listener);

	public abstract void removeListener(ConnectivityListener listener);

	void notifyListeners(boolean connected);

	void showRoamingNotice();

	void maybePromptRoaming();

}
