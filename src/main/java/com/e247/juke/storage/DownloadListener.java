package com.e247.juke.storage;

/**
 * Implement this interface to receive callbacks when a download has
 * finished.
 * 
 * 
 */
interface DownloadListener {

	/**
	 * Gets called whenever the downloading of a file has finished or was
	 * cancelled.
	 * 
	 * @param item
	 *            Download item that is done.
	 */
	void onDownloadDone(DownloadJob item);
}
