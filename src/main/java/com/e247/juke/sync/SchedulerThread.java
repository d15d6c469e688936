/*
 * Runs one DownloadScheduler pass on its own thread.
 */
package com.e247.juke.sync;

class SchedulerThread extends Thread {
	private final DownloadScheduler owner;
	SchedulerThread(DownloadScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.run();
	}
};
