package com.e247.juke.sync;

import com.e247.juke.entities.Track;

import java.util.List;

/**
 * Hands each fetched track list to the scheduler with the batch size fixed when the callback was
 * made.
 */
class ScheduleCallback implements TrackListCallback {
	private final DownloadScheduler owner;
	private final int batchSize;

	ScheduleCallback(DownloadScheduler owner, int batchSize) {
		this.owner = owner;
		this.batchSize = batchSize;
	}

	@Override
	public void accept(List<Track> result) {
		owner.scheduleDownloads(result, batchSize);
	}
}
