package com.e247.juke.stream;

import java.io.FileNotFoundException;
import java.security.InvalidKeyException;

/**
 * Creates streams for reading tracks.
 * 
 */
interface StreamFactory {

	/**
	 * Opens a stream for the track with the given id.
	 */
	public TrackStream openStream(int trackId) throws FileNotFoundException, InvalidKeyException;

}
