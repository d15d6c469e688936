/*
 * Receives the track list produced when a TrackListTask completes.
 */
package com.e247.juke.sync;

import com.e247.juke.entities.Track;

import java.util.List;

public interface TrackListCallback {
	public void accept(List<Track> result);
}
