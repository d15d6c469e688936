package com.e247.juke.stream;

import com.e247.util.sync.TimedWaitCondition;

import java.util.concurrent.TimeUnit;

/**
 * A wait condition which is always met, used when the file download has
 * already completed.
 * 
 */
class CompletedWaitCondition implements TimedWaitCondition {
	final DownloadProgress progress;

	CompletedWaitCondition(DownloadProgress progress) {
		this.progress = progress;
	}

	@Override
	public boolean await(int timeout, TimeUnit unit) {
		// Returns at once, ignoring the timeout.
		return true;
	}
}
