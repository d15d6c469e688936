package com.e247.juke.storage;

import com.e247.util.sync.TimedWaitCondition;

/**
 * A pre-selected track for downloading or streaming.
 * 
 * 
 */
public interface DownloadJob extends DownloadSource, Runnable {

	/**
	 * Adds a listener that gets notified when the downloading completes.
	 * 
	 * @param listener
	 *            Listener to add, not null
	 */
	void addListener(DownloadListener listener);

	@Override
	TimedWaitCondition getRequest();

	/**
	 * Get the item this task shall download.
	 * @return the TrackFile to download
	 */
	TrackFile getDownloadItem();
	
	/**
	 * Check if this job has failed.
	 * 
	 * @return True if the job has failed
	 */
	boolean isFailed();
	
	/**
	 * Indicates something went wrong with this job.
	 * 	  
	 * @return The error OR {@code null} if no error has been
	 *         thrown yet.
	 */
	public Exception getError();
	

	/**
	 * Cancels this {@link DownloadJob}, even if the download is running.
	 */
	void cancel();

	/**
	 * Indicates if this specific job has been cancelled.
	 */
	public boolean isCancelled();

	/**
	 * Indicates if the download queue should be cleared after this job was
	 * cancelled.
	 */
	boolean needsReset();

	/**
	 * Whether the job streams a track for playback rather than downloading it in the
	 * background; only download jobs are cancelled when the connection changes.
	 */
	boolean isStream();
    

}
