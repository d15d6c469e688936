package com.e247.juke.storage;

/**
 * Public API for managing the download jobs.
 */
public interface DownloadManager {

  /**
   * Gets the current job.
   *
   * @return The current job, or null if there is none; callers treat null as no job running.
   */
  DownloadJob getCurrent();

  /**
   * Checks if a download of the provided track has timed out or failed.
   * @param trackId
   *          The current track ID.
   * @throws DownloadException if the download failed to initialize
   */
  void checkTimeout(int trackId) throws DownloadException;

  /**
   * Starts a download of the provided track.
   *
   * @param file
   *          Information for the file to be downloaded.
   * @param isStream
   *          Start download in stream-mode?
   * @param streamQueue
   *          The ids in the stream queue; they are not deleted to make space.
   * @param quality
   *          The quality to use when downloading this stream.
   */
  void startDownload(TrackFile file, boolean isStream, int[] streamQueue, int quality);

  /**
   * Adds a callback for responding to downloads.
   *
   * @param listener
   *          The call back to be called.
   */
  void addListener(DownloadListener listener);

  /**
   * Allows a caller to cancel outstanding downloads: the current job only; the queues are left to
   * the caller.
   */
  void cancel();

}
