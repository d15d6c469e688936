/*
 * Loads the track at the service's queue index into its media player. It resets the player,
 * updates the lock screen and track category, and has the download controller stream the current
 * and following track. It then starts playcount tracking, sets the stream URL and begins
 * asynchronous preparation. Interrupt checks between the steps let an interrupted thread abandon
 * the load before further player work. Any failure other than interruption is logged, leaves the
 * service unprepared with pendingLoad set, and goes to reportError.
 */
package com.e247.juke.playback;

import android.media.AudioManager;

import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.storage.DownloadController;

class PlayTrackRunnable implements Runnable {
	final JukePlayerService service;
	PlayTrackRunnable(JukePlayerService service) { this.service = service; }
	
	@Override
	public void run() {
		Logger.debug("JukePlayerService", "Play track");
		try {
			service.pendingLoad = false;
			service.updateLastTrackId();
			
			if (Thread.currentThread().isInterrupted())
				return;
			
			Logger.debug("JukePlayerService", "- resetting player");
			service.resetPlayer();
			
			if (Thread.currentThread().isInterrupted())
				return;
			
			DownloadController downloadController = ApplicationController.getInstance().getDownloadController();
			
			service.updateLockScreen();
			int trackId = Integer.parseInt(service.queue.get(service.queueIndex).getId());
			
			service.updateTrackCategory(true);
			
			// The next track is queued too when one exists, e.g. index 3 of 5 tracks also queues
			// index 4; at the last index only the current one is queued.
			if (service.queue.size() > service.queueIndex + 1) {
				downloadController.queueStream(trackId, Integer.parseInt(service.queue.get(service.queueIndex + 1).getId()));
			} else {
				downloadController.queueStream(trackId);
			}
			
			if (Thread.currentThread().isInterrupted())
				return;
			
			service.playcountCalculator.startTrack(trackId);
			
			String url = service.buildStreamUrl(service.queue.get(service.queueIndex).getId());
			Logger.debug("JukePlayerService", "- setting url for track[" + service.queue.get(service.queueIndex) + "] = " + url);
			
			if (Thread.currentThread().isInterrupted())
				return;
			
			try {
				service.mediaPlayer.setDataSource(url);
			} catch (IllegalStateException e) {
				if (Thread.currentThread().isInterrupted())
					return;
				
				Logger.errorWithCause("JukePlayerService", "Trying to set datasource in illegal state, trying url again " + url, e);
				service.resetPlayer();
				service.mediaPlayer.setDataSource(url);
			}
			
			if (Thread.currentThread().isInterrupted())
				return;
			
			Logger.debug("JukePlayerService", "- preparing player");
			service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Returns at once; the player finishes preparing later, outside this runnable.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Ignore interruption; it reaches here unchecked from the timeout wait of queueStream.
			if (e instanceof InterruptedException)
				return;
			Logger.errorWithCause("JukePlayerService", "could not start player", e);
			service.prepared = false;
			service.pendingLoad = true;
			service.reportError(e);
		}
	}
}
