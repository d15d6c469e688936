package com.e247.juke.storage;

import com.e247.juke.entities.Track;

import java.util.List;

/**
 * Accepts a list of music tracks and returns a ranked list.
 */
public interface TrackRanker {

  /**
   * Accepts a list of track entities and returns a list of ids.
   *
   * @param library
   *          The full library list.
   * @param quality
   *          The sound quality the stored track files must have.
   *
   * @return A ranked list of track IDs, in order.
   */
  List<Integer> rank(List<Track> library, int quality);

}
