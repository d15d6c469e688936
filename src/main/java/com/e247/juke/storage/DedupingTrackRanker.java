package com.e247.juke.storage;

import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.entities.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a track ranker that removes duplicate track IDs
 * before looking up the missing tracks.
 */
public class DedupingTrackRanker implements TrackRanker {

  /**
   * @see TrackRanker#rank(List, int)
   */
  @Override
  public List<Integer> rank(List<Track> library, int quality) {
    List<String> distinctTrackIds = new ArrayList<String>();
    if (library != null) {
      for (Track track : library) {
        // Duplicates are removed with a linear contains, making this O(n²); first occurrence order
        // is kept.
        if (distinctTrackIds.contains(track.getId()) == false) {
          distinctTrackIds.add(track.getId());
        }
      }
    }
    // A null library passes an empty list on.
    return TrackDownload.getMissingTrackIds(distinctTrackIds, quality);
  }

}
