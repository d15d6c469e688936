/*
 * Runs as a timer task that, on each run, scores every downloadable track and computes its flags,
 * then stores both on the track through setPriorities. start schedules the task through the
 * injected Scheduler after cancelling any timer it already holds, and stop cancels and forgets
 * that timer.
 */
package com.e247.juke.storage;

import com.e247.util.log.Logger;
import com.e247.text.Scheduler;
import com.e247.text.ThreadScheduler;
import com.e247.juke.ApplicationController;
import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.store.Track2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodically updates the score and flags of the downloadable tracks.
 * */
public class DiskSpaceScheduler extends TimerTask {

	private Timer timer;
	private TrackScorer trackScorer;
	private Scheduler timerFactory;
	private TrackFlagsCalculator flagsCalculator;
	
	
	public DiskSpaceScheduler() {
		this(new ThreadScheduler(), new TrackScorer(), new TrackFlagsCalculator(), ApplicationController.getInstance().getDownloadController().getTrackFactory());
	}


	
	public DiskSpaceScheduler(Scheduler timerFactory, TrackScorer trackScorer,
			TrackFlagsCalculator flagsCalculator,
			TrackFileRepositoryApi trackFileRepositoryApi) {
		super();
		
		this.timerFactory = timerFactory;
		this.trackScorer = trackScorer;
		this.flagsCalculator = flagsCalculator;
		
	}



	//starter
	public void start() {
		try {
			// Stopping first keeps a repeated start from leaving an earlier timer running beside
			// the new one.
			stop();
			// Runs at once, then every 24*60*60*1000 = 86,400,000 ms, which is one day; a failure
			// here is only logged.
			timer = timerFactory.schedule(this, 0, 24*60*60*1000);
		}
		catch (Exception e) {
			Logger.errorWithCause("DiscSpaceScheduler", "Exception while starting scheduler", e);
		}
	}
	
	
	//stopper
	public void stop() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void run() {
		for (Track2 track : TrackDownload.getDownloadableTracks()) {
			//calc score and flags
			float score = trackScorer.scoreTrack(track);
			long stamp = flagsCalculator.flagsForTrack(track);
			//feed the score and flags into track
			track.setPriorities(score, stamp);
		}

	}

}
