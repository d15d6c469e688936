package com.e247.juke.storage;

import com.e247.util.sync.TimedWaitCondition;

/**
 * A pre-selected track for downloading or streaming.
 * 
 * 
 */
public interface DownloadSource {

	/**
	 * Checks if this download item is still valid.
	 * 
	 * @return True if this download item is still valid
	 */
	boolean isValid();

	/**
	 * Get the size of the media file we intend to download.
	 * 
	 * @return Estimated size of a down-loadable media file in bytes
	 */
	long getSize();

	/**
	 * Gets the request that is used to download the file.
	 * 
	 * @return Request that can be used to download the file.
	 */
	TimedWaitCondition getRequest();

	/**
	 * Check if the download is still running or pending.
	 * 
	 * @return True if the request is currently being downloaded
	 */
	boolean isRunning();
}
