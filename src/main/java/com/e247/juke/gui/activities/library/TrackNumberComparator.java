/*
 * Orders album tracks by their track positions, parsed as integers.
 */
package com.e247.juke.gui.activities.library;

import com.e247.juke.entities.Track;

import java.util.Comparator;

class TrackNumberComparator implements Comparator {
   final LibraryAlbumActivity activity;

   TrackNumberComparator(LibraryAlbumActivity activity) {
      this.activity = activity;
   }

   @Override
   public int compare(Object object1, Object object2) {
      return compareTrackNumbers((Track) object1, (Track) object2);
   }

   public int compareTrackNumbers(Track track1, Track track2) {
      if (track1.getTrackPosition() == null || track2.getTrackPosition() == null) {
         // A missing position on either side puts the first argument before the second.
         return -1;
      }
      // For example, "3" and "10" give 3 - 10 = -7, so track 3 comes first; non-numeric text
      // throws NumberFormatException.
      return Integer.parseInt(track1.getTrackPosition()) - Integer.parseInt(track2.getTrackPosition());
   }
}
