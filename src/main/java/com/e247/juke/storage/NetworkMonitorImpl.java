package com.e247.juke.storage;

/**
 * Always reports not roaming, no mobile connection and not started; other calls do nothing.
 */
class NetworkMonitorImpl implements NetworkMonitor {

	@Override
	public boolean isRoaming() {
		return false;
	}

	@Override
	public boolean isMobileConnected() {
		return false;
	}

	@Override
	public void resetStatus() {		
	}

	@Override
	public boolean isStarted() {
		// Never started, so callers call start() every time.
		return false;
	}

	@Override
	public void start() {		
	}

	@Override
	public void setActive(boolean connect) {
		
	}

	@Override
	public void addListener(ConnectivityListener listener) {
		
	}

}
