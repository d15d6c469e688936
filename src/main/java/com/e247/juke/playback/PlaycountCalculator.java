/*
 * Counts actual listening time per track from position updates and records one playcount once 30
 * seconds are reached.
 */
package com.e247.juke.playback;

import com.e247.util.log.Logger;

class PlaycountCalculator {
	private PlaycountSink sink;
	
	private int trackId;
	private int lastPosition;
	private int playedMillis;
	private boolean registered;
	
	public PlaycountCalculator() {
		this(new DefaultPlaycountSink());
	}
	
	PlaycountCalculator(PlaycountSink sink) {
		this.sink = sink;
	}
	
	public void startTrack(int trackId) {
		Logger.debug("PlaycountCalculator", "Started playback for trackId: " + trackId);
		this.trackId = trackId;
		lastPosition = 0;
		playedMillis = 0;
		registered = false;
	}
	
	public void updatePosition(int position) {
		// Only the distance since the last update is added, so a seek that moves the baseline is
		// not counted: updates at 10000 and 20000, a seek to 100000, then 110000 give 30000 ms and
		// register the play.
		playedMillis += position - lastPosition;
		lastPosition = position;
		
		if (!registered && playedMillis >= 30000) {
			Logger.info("PlaycountCalculator", "Registering playcount for trackId: " + trackId);
			sink.recordPlaycount(trackId);
			registered = true;
		}
	}
	
	public void onSeek(int position) {
		Logger.debug("PlaycountCalculator", "Skipping to position: " + position);
		lastPosition = position;
	}
}
