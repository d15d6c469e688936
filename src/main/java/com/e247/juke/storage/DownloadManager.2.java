package com.e247.juke.storage;

/**
 * Implements low-level management of downloads and streams.
 */
public interface DownloadManager {

	/**
	 * Null means no job is running; callers treat it so.
	 */
	DownloadJob getCurrent();

	/**
	 * Starts downloading a file or stream.
	 * 
	 * @param downloadItem
	 *            The trackFile to download.
	 * @param isStream
	 *            Start download in stream-mode?
	 * @param streamQueue
	 *            The ids in the stream queue.
	 * @param quality
	 *            The quality to use when downloading this stream
	 */
	void startDownload(TrackFile downloadItem, boolean isStream,
	        int[] streamQueue, int quality);
	
	/**
	 * Checks the timeout of this id.
	 * 
	 * @param id
	 * @throws DownloadException if the download failed to initialize
	 */
	void checkTimeout(int id) throws DownloadException;

	void addListener(DownloadListener listener);

	/**
	 * Cancels the current job only; the queues are left to the caller.
	 */
	void cancel();
}
