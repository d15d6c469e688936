package com.e247.juke.storage;

/**
 * Public API for managing the download jobs.
 */
public interface DownloadManager {

  /**
   * Gets the current job.
   *
   * @return The current job, or null if there is none.
   */
  DownloadJob getCurrent();

  /**
   * Checks if a download of the provided track has timed out or failed.
   * @param trackId
   *          The current track ID.
   */
  void checkTimeout(int trackId);

  /**
   * Starts a download of the provided track.
   *
   * @param file
   *          Information for the file to be downloaded.
   * @param force
   *          Passed on to the created job.
   * @param excludedIds
   *          The track IDs which should not be deleted.
   * @param playlistId
   *          Passed on to the created job.
   */
  void startDownload(TrackFile file, boolean force, int[] excludedIds, int playlistId);

  /**
   * Adds a callback for responding to downloads.
   *
   * @param listener
   *          The call back to be called.
   */
  void addListener(DownloadListener listener);

  /**
   * Allows a caller to cancel outstanding downloads.
   */
  void cancel();

}
