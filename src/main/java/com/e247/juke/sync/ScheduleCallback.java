package com.e247.juke.sync;

import com.e247.juke.entities.Track;

import java.util.List;

/**
 * Hands each fetched track list to the scheduler with the sound quality fixed when the callback
 * was made.
 */
class ScheduleCallback implements TrackListCallback {
	private final DownloadScheduler owner;
	private final int quality;

	ScheduleCallback(DownloadScheduler owner, int quality) {
		this.owner = owner;
		this.quality = quality;
	}

	@Override
	public void accept(List<Track> result) {
		owner.scheduleDownloads(result, quality);
	}
}
