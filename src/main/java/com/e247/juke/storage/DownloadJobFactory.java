package com.e247.juke.storage;

/**
 * Factory for creating {@link DownloadJob}'s.
 * 
 * 
 */
interface DownloadJobFactory {

	/**
	 * The queue is the current stream queue snapshot, passed on to the job.
	 */
	DownloadJob createJob(TrackFile downloadItem, boolean stream, int[] queue, int quality);

}
