/*
 * Creates SessionManager on the UI thread, then starts its checks.
 */
package com.e247.yousee;

final class SessionManagerStarter implements Runnable {
	@Override
	public void run() {
		SessionManager.instance = new SessionManager();
		SessionManager.instance.startChecking();
	}
}
