package com.e247.juke.playback;

/**
 * Receives the id of a track once it has been played long enough to count
 */
interface PlaycountSink {
	/**
	 * Called at most once per startTrack by PlaycountCalculator.
	 */
	void recordPlaycount(int trackId);
}
