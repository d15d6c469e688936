package com.e247.juke.storage;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.entities.Track;
import com.e247.juke.store.Track2;
import com.e247.juke.sync.Library;
import com.e247.juke.sync.LibraryImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculates the bit flags of a track.
 */
public class TrackFlagsCalculator {

  /**
   * IDs of the tracks in the cached playlists.
   */
  private List<String> recentIds;

  /**
   * Whether the flags calculator has been initialized or not.
   */
  private boolean initialized;

  /**
   * The local Juke library.
   */
  private Library source;

  /**
   * Loads the cached playlists.
   */
  private PlaylistService loader;

  /**
   * Base constructor with default services for normal use.
   */
  public TrackFlagsCalculator() {
    this(new LibraryImpl(), new PlaylistService());
  }

  /**
   * Constructor for providing any services.
   *
   * @param library
   *      The local library.
   * @param loader
   *      Loads the cached playlists.
   */
  public TrackFlagsCalculator(Library library, PlaylistService loader) {
    this.source = library;
    this.loader = loader;
  }

  /**
   * Loads the track IDs of the cached playlists.
   */
  public void ensureLoaded() {
    // Stays false when no playlists are available, so the next flagsFor call tries again.
    initialized = loadRecentIds();
  }

  /**
   * Gets all flags that can be computed without async calls.
   *
   * @param id
   *          The track ID.
   * @return A long value containing all available flags.
   */
  public long flagsFor(String id) {
    long flags = 0;
    // A null id yields 0 flags without touching the library.
    if (id != null) {
      if (initialized == false) {
        ensureLoaded();
      }

      // Flag tracks in the local library or in a cached playlist
      if (source.hasTrack(id) || (recentIds != null && recentIds.contains(id))) {
        // The 0x2000000 bit is added with +=, which is safe only because flags starts at 0 and
        // this is the first bit set.
        flags += 33554432L;
      }

      // Carry over the flags stored on the track row
      int trackId = Integer.parseInt(id);
      Track2 track = new Track2(trackId);
      long dbFlags = track.getCategoryPriority();
      // Only the 0x8000000 and 0x4000000 bits are copied from the stored flags; all other stored
      // bits are dropped.
      if ((dbFlags & 0x8000000L) == 134217728L) {
        flags |= 0x8000000L;
      }
      if ((dbFlags & 0x4000000L) == 67108864L) {
        flags |= 0x4000000L;
      }
    }
    return flags;
  }

  /**
   * Gets all flags that can be computed without async calls.
   *
   * @param track
   *          The track entry.
   * @return A long value containing all available flags.
   */
  public long flagsForTrack(Track2 track) {
    if (track == null) {
      return 0L;
    } else {
      // Ids go through their string form so both entry points share flagsFor.
      return flagsFor("" + track.getId());
    }
  }
  /**
   * Loads the track IDs of the cached playlists.
   *
   * @return Whether the playlists were available.
   */
  protected boolean loadRecentIds() {
    PlaylistGroup group;
    try {
      group = loader.getMyPlaylists();
    } catch (ApiException e) {
      return false;
    }
    if (group == null) {
      return false;
    }

    // Add all tracks from all cached playlists
    recentIds = new ArrayList<String>();
    // Playlists with no cached copy are skipped, so recentIds covers only cached content.
    for (Playlist2 playlist : group.getPlaylists()) {
      Playlist2 cached = loader.getCachedPlaylist(playlist.getId());
      if (cached != null) {
        for (Track track : cached.getTracks()) {
          recentIds.add(track.getId());
        }
      }
    }
    return true;
  }

}
