/*
 * Schedules an hourly job that collects tracks awaiting playcount reporting from the Track2 store
 * and submits them through PlaycountRequest, resetting tracks whose report succeeds. The
 * pendingReports queue is shared with PlaycountReportTask, which fills it via loadPendingReports
 * and drains it in batches.
 */
package com.e247.juke.playback;

import com.e247.util.log.Logger;
import com.e247.juke.entities.ApiStatus;
import com.e247.juke.store.Track2;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class PlaycountReporter {
	
	private Timer timer;
	private TimerTask reportTask;
	private boolean running;
	
	private Track2 playcountStore;
	/**
	 * Package-visible so the report task can poll it; null until start is called.
	 */
	Queue<Track2> pendingReports;

	public void start() {
		if (running) {
			Logger.debug("PlaycountReporter", "Playcount reporter has already been started, " +
					"ignoring the start command."); 
			return;
		}
		
		Logger.debug("PlaycountReporter", "Starting playcount reporter");
		pendingReports = new LinkedList<Track2>();
		playcountStore = new Track2();
		// A new Timer is created on every start because a cancelled Timer cannot schedule again.
		timer = new Timer("PlaycountReporter: Playcount reporter timer");
		reportTask = new PlaycountReportTask(this);
		// First run after 500 ms, then every 3,600,000 ms (one hour).
		timer.schedule(reportTask, 500, 1000 * 60 * 60);
		running = true;
		
		Logger.debug("PlaycountReporter", "Starting playcount started");
	}
	
	public void stop() {
		if (!running) {
			Logger.debug("PlaycountReporter", "Playcount reporter has already been stopped, " +
					"ignoring the stop command.");
		}
		Logger.debug("PlaycountReporter", "Stopping playcount reporter");
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (reportTask != null) {
			reportTask.cancel();
			reportTask = null;
		}
		
		running = false;
		
		Logger.debug("PlaycountReporter", "Starting playcount stopped");
	}
	
	final void loadPendingReports() {
		// Cleared first, so the queue holds exactly the store's current list.
		pendingReports.clear();
		List<Track2> tracks = playcountStore.listForPlaycountReporting();
		for (Track2 track : tracks) {
			pendingReports.add(track);
		}
	}
	
	final void reportPlaycounts(List<Track2> reports) {
		try {
			if (reports != null && !reports.isEmpty()) {
				// The same list serves as the request's tracks and as the reports handed back to
				// handleReportResponse.
				new PlaycountRequest(this, reports, reports).execute2();
			}
		} catch (Exception e) {
			Logger.error("PlaycountReporter", "reportPlaycount failed: " + e);
		}
    }
    
	final void handleReportResponse(ApiStatus response, List<Track2> reports) {
		try {
			// Tracks are reset only on a successful status; after a null or failed response they
			// are left unchanged.
			if (response != null && response.isSuccess()) {
				Logger.debug("PlaycountReporter", "Succeeded in reporting playcount");
				for (Track2 track : reports) {
					track.reset();
				}
			} else {
				Logger.debug("PlaycountReporter", "Failed to report playcount");
			}
		} catch (Exception e) {
			Logger.error("PlaycountReporter", "handleReportPlaycountResponse failed: " + e);
		}
    }
}
