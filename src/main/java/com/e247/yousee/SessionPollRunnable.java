/*
 * Polls Wi-Fi once a second after a drop. Runs with attempts 0 to 9 each reschedule, and the
 * eleventh run logs out if Wi-Fi is still down. A reconnection clears posting and calls
 * SessionManager.start.
 */
package com.e247.yousee;

class SessionPollRunnable implements Runnable {
	final SessionManager manager;
	private int attempts;
	private final int maxAttempts;
	private final int pollIntervalMs;
	
	SessionPollRunnable(SessionManager manager) {
		this.manager = manager;
		attempts = 0;
		maxAttempts = 10;
		pollIntervalMs = 1000;
	}

	@Override
	public void run() {
		if(attempts == maxAttempts) {
			manager.logout();
			manager.posting = false;
		} else if(attempts < maxAttempts && !manager.sessionService.isWifiConnected()) {
			++attempts;
			manager.handler.postDelayed(this, pollIntervalMs);
		} else if(manager.sessionService.isWifiConnected()) {
			manager.handler.removeCallbacks(this);
			manager.posting = false;
			SessionManager.start();
		}
	}
}
