/*
 * Keeps the download queue in step with a ranked track list and syncs the library before each
 * pass. start() cancels any earlier timer and hands this task to the Scheduler. Each run() calls
 * SyncTask.run(), reads the wifi sound quality and starts a TrackListTask; when that task
 * completes, ScheduleCallback passes its result back into scheduleDownloads. That method queues
 * ranked ids that are not yet queued, removes queued ids that are no longer ranked, and then
 * processes the queue.
 */
package com.e247.juke.sync;

import com.e247.util.log.Logger;
import com.e247.text.Scheduler;
import com.e247.text.ThreadScheduler;
import com.e247.juke.ApplicationController;
import com.e247.juke.AppSettings;
import com.e247.juke.entities.Track;
import com.e247.juke.storage.DedupingTrackRanker;
import com.e247.juke.storage.DownloadController;
import com.e247.juke.storage.TrackRanker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadScheduler extends TimerTask {

	private TrackRanker trackFinder;
	private DownloadController queue;
	private SyncTask syncTask;
	private Timer timer;
	private Scheduler delayer;
	private AppSettings settings;

	public DownloadScheduler() {
		this(ApplicationController.getInstance().getDownloadController(), 
				new DedupingTrackRanker(), 
				new ThreadScheduler(), 
				new SyncTask(),
				ApplicationController.getInstance().getSettings());
	}

	public DownloadScheduler(DownloadController queue, TrackRanker trackFinder,
			Scheduler delayer, SyncTask syncTask, AppSettings settings) {
		this.queue = queue;
		this.trackFinder = trackFinder;
		this.delayer = delayer;
		this.syncTask = syncTask;
		this.settings = settings;
	}

	public void start() {
		try {
			// Cancels the old timer and any current download first, so calling start() again still
			// leaves a single stored timer.
			stop();
			// The returned Timer is kept so that stop() can cancel it.
			timer = delayer.schedule(this,0,300000L);
		} catch (Exception e) {
			Logger.errorWithCause("MyJukeScheduler", "Exception while starting scheduler", e);
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		queue.cancelDownload();
	}

	/**
	 * Runs one sync-and-schedule pass on a new thread, apart from the timer's schedule.
	 */
	public void startAsync() {
		new SchedulerThread(this).start();
	}

	@Override
	public void run() {
		try {
			syncTask.run();
			// The wifi sound quality is the quality the ranked tracks must be stored in.
			int quality = settings.getWifiSoundQuality();
			runAsync(new ScheduleCallback(this, quality));
		} catch (Exception e) {
			Logger.errorWithCause("MyJukeScheduler", "Failed to schedule downloads", e);
		}
	}

	protected void runAsync(TrackListCallback callback) {
		// execute2 is inherited from the task's base class, and the task's onComplete passes its
		// result list to the callback.
		new TrackListTask(this, callback).execute2();
	}


	private static int[] toIntArray(List<Integer> values) {
		int[] results = new int[values.size()];
		for (int i = 0; i < results.length; i++) {
			results[i] = values.get(i);
		}
		return results;
	}

	/**
	 * Arrays.binarySearch needs getDownloadQueue() to return ids sorted ascending. Example: ranked
	 * [3, 7, 9] with queue [1, 3] queues [7, 9] and removes [1]. processQueue() then runs even
	 * when nothing changed.
	 */
	final void scheduleDownloads(
			List<Track> result, int quality) {
		Logger.info("MyJukeScheduler", "Starting to find tracks for download.");
		List<Integer> indices = trackFinder.rank(result, quality);
		// The queue is read once, before queueing, so the removal pass below checks only ids that
		// were queued before this call.
		int[] queue = this.queue.getDownloadQueue();
		List<Integer> oldIndices = new ArrayList<Integer>();
		List<Integer> newIndices = new ArrayList<Integer>();
		for (int index : indices) {
			oldIndices.add(index);
			if (Arrays.binarySearch(queue, index) < 0)
				newIndices.add(index);
		}
		if (newIndices.size() > 0) {
			Logger.info("MyJukeScheduler",
					"Scheduling " + newIndices.size() + " tracks for download.");
			this.queue.queueDownload(toIntArray(newIndices));
		}

		List<Integer> removeIndices = new ArrayList<Integer>();
		for (int index : queue) {
			if (!oldIndices.contains(index))
				removeIndices.add(index);
		}
		if (removeIndices.size() > 0) {
			Logger.info("MyJukeScheduler",
					"Removing " + removeIndices.size()
							+ " tracks for download.");
			this.queue.removeFromQueue(toIntArray(removeIndices));
		}
		this.queue.processQueue();
	}

}
