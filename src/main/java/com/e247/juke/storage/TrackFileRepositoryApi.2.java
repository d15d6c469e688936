package com.e247.juke.storage;

/**
 * Provides the track files for track ids.
 */
public interface TrackFileRepositoryApi {

	/**
	 * Gets and creates the trackFile associated. 
	 * 
	 * @return TrackFile matching the id.
	 */
	TrackFile getTrackFile(int id);
	
	/**
	 * Cleans up any resources opened for this download.
	 */
	public void cleanUp();
}
