/*
 * A PlaylistTracksTask whose completion hook passes the task's result list to its callback. For
 * DownloadScheduler that callback is a ScheduleCallback, which schedules downloads.
 */
package com.e247.juke.sync;

import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.PlaylistTracksTask;
import com.e247.juke.entities.Track;

import java.util.List;

class TrackListTask extends PlaylistTracksTask {
	private final DownloadScheduler owner;
	private final TrackListCallback callback;

	TrackListTask(DownloadScheduler owner, TrackListCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected void onComplete(BackgroundTask<List<Track>> result) {
		callback.accept(result.getResult());
	};

}
