package com.e247.juke.storage;

/**
 * Accesses the track files of the repository.
 */
public interface TrackFileRepositoryApi {

  /**
   * Gets the file representation of a track.
   *
   * @param trackId
   *          The unique track id.
   * @return The new track representation.
   */
  TrackFile getTrackFile(int trackId);

  /**
   * Performs housekeeping on the repository in the background.
   */
  void cleanUp();

  /**
   * Checks the space for a track file and frees space if needed.
   *
   * @param spaceNeeded
   *            The minimum of space required.
   * @param force
   *            Passed on to the space checks.
   * @param exception
   *            IDs of tracks that should not be deleted.
   * @param trackId
   *            ID of the requested track.
   * @param itemCount
   *            The number of items.
   * @return The result of the space check.
   */
  boolean requestTrackFile(long spaceNeeded, boolean force, int[] exception, int trackId, int itemCount);

  /**
   * Tries to make space by deleting tracks.
   *
   * @param spaceNeeded
   *          The minimum number of bytes needed.
   * @param excludedIds
   *          IDs of tracks that should not be deleted.
   * @param itemCount
   *          Limiting number of items to consider.
   * @return The result of the space check.
   */
  boolean evictTracks(long spaceNeeded, int[] excludedIds, int itemCount);

}
