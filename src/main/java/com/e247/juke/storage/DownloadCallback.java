package com.e247.juke.storage;

/**
 * Implement this interface to get callbacks for download progress.
 * 
 * 
 */
public interface DownloadCallback {

	/**
	 * Indicate that the downloads have been cleared.
	 */
	void onCleared();
	
	/**
	 * Callback which is made when a part of the queue has been downloaded.
	 * 
	 * @param finished
	 *            Number of items downloaded
	 * @param total
	 *            Total number of items.
	 */
	void onProgress(int finished, int total);
	
}
