package com.e247.juke.storage;

import com.e247.util.log.Logger;
import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.store.Track2;

import java.util.List;

/**
 * Runs initial cleanup tasks on a background thread.
 */
class CleanupTask implements Runnable {

  /**
   * The repository that is the context of the task.
   */
  final TrackFileRepository repository;

  /**
   * Creates the task with the repository reference.
   *
   * @param repository
   *          The repository it will operate on.
   */
  CleanupTask(TrackFileRepository repository) {
    this.repository = repository;
  }

  /**
   * Removes foreign, unknown and obsolete files from the storage location.
   */
  @Override
  public void run() {
    Logger.debug("TrackFileRepository", "Initial clean up task started");
    try {
      // Non-track files go first, then track files with no downloadable row, then those with
      // rejected keys; deleteUnknownFiles also covers non-track names.
      repository.deleteNonTrackFiles();
      List<Track2> posts = TrackDownload.getDownloadableTracks();
      repository.deleteUnknownFiles(posts);
      repository.deleteObsoleteFiles(posts);
    } catch (Exception e) {
      // Any failure stops the remaining steps but is only logged.
      Logger.errorWithCause("TrackFileRepository", "Initial clean up task failed", e);
    }
  }

}
