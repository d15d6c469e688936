package com.e247.juke.storage;

/**
 * Use this class to enqueue downloads. The actual downloads are controlled from
 * within the {@link DownloadManager}.
 */
public interface DownloadController {
	
	TrackFileRepositoryApi getTrackFactory();

	DownloadManager getDownloadService();

	/**
	 * Adds the ids to the download queue. Ids that are queued already are
	 * skipped.
	 * 
	 * @param ids
	 *            The ids to download.
	 */
		void queueDownload(int... ids);

	/**
	 * Replaces the stream queue with these ids. Streams take precedence over
	 * queued downloads.
	 * 
	 * @param ids
	 *            The ids to stream.
	 */
	void queueStream(int... ids);

	/**
	 * Adds a callback for the download progress.
	 * 
	 * @param callback
	 */
	void addCallback(DownloadCallback callback);

	/**
	 * Get a list of download-queued tracks
	 * @return Ids who are currently queued
	 */
	int[] getDownloadQueue();

	/**
	 * Removes these ids from the download queue, except the one being
	 * downloaded.
	 * 
	 * 
	 * @param ids
	 *            List to remove.
	 */
	void removeFromQueue(final int... ids);

	/**
	 * Clears both queues and cancels the current download.
	 */
	void reset();

	/**
	 * Starts the next stream or download from the queues, if allowed.
	 */
	void processQueue();

	/**
	 * Cancels the current download.
	 */
	void cancelDownload();
	
	/**
	 * Cleans up the track files in storage: foreign, unknown and obsolete files are removed.
	 */
	void cleanUpStorage();
	
	/**
	 * Checks if downloading while roaming is allowed.
	 * 
	 * @return True if roaming downloads are allowed
	 */
	boolean isPaused();

	/**
	 * Gets the {@link WifiController} that controls the wifi-connection.
	 * 
	 * @return WifiController
	 */
	WifiController getWifiController();
	
	/**
	 * Gets the {@link NetworkMonitor} that controls the phone-network.
	 * 
	 * @return NetworkMonitor
	 */
	NetworkMonitor getNetworkMonitor();
	
}
