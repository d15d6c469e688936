package com.e247.juke.storage;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.entities.Track;
import com.e247.juke.store.Track2;
import com.e247.juke.sync.Library;
import com.e247.juke.sync.LibraryImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Generates a score for each download track, based on its play count,
 * presence in the local library and in the cached playlists.
 */
public class TrackScorer {

  /**
   * Ordering of the cached playlists.
   */
  final static Comparator<Playlist2> RECENCY_ORDER = new ReverseNameComparator();

  /**
   * Formatting utility for parsing playlist timestamps.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

  /**
   * Local library data.
   */
  private Library source = new LibraryImpl();

  /**
   * Loads the cached playlists.
   */
  private PlaylistService loader = new PlaylistService();

  /**
   * Cache for the loaded playlists.
   */
  private List<Playlist2> history;

  /**
   * @param track The track to score.
   * @return A float value representing the popularity of a track.
   */
  public float scoreTrack(Track2 track) {
    float score = 0f;

    // Playcount (from the client)
    int count = track.getTotalPlaycount();
    // The play count is read from the total_playcount column and weighted by recency, e.g. 4
    // plays 3 days ago add 4 / 4 = 1.
    if (count > 0 && track.getLastPlayed() != null) {
      float age = ageInDays(track.getLastPlayed());
      score += count / (age + 1.);
    }

    int id = track.getId();

    // Presence on local Juke.
    if (source.hasTrack("" + id)) {
      float age = ageInDays(source.getTimestamp("" + id));
      // Library presence adds 2 when added today, 1 when a day old.
      score += 2 / (age + 1.);
    }

    // Presence in a cached playlist.
    if (history == null) {
      // Playlists load once per scorer; a null result causes another load attempt on the next
      // call.
      history = loadPlayHistory();
    }
    Date lastPlayed = lastPlayedDate(id);
    if (lastPlayed != null) {
      float age = ageInDays(lastPlayed);
      score += 2 / (age + 1.);
    }

    return score;
  }

  /**
   * @param time The timestamp of a cached track.
   * @return The age of the track, in days.
   */
  private float ageInDays(final Date time) {
    // Returns a fraction of days; a future date gives a negative age, and an age near -1 inflates
    // the score sharply.
    return (Calendar.getInstance().getTimeInMillis() - time.getTime()) / (1000f * 60 * 60 * 24);
  }

  /**
   * @param id
   *          The ID of the track.
   * @return The timestamp of the first cached playlist holding the track, or null if unknown.
   */
  private Date lastPlayedDate(int id) {
    if (history == null || history.size() == 0) {
      return null;
    }
    for (Playlist2 entry : history) {
      for (Track track : entry.getTracks()) {
        if (("" + id).equals(track.getId())) {
          // Playlist modification times are parsed as yyyyMMddHHmmss timestamps; the first match in
          // recency order wins.
          String timestamp = entry.getModified();
          try {
            return dateFormat.parse(timestamp);
          } catch (ParseException e) {
            // Just fall through to next iteration.
          }
        }
      }
    }
    return null;
  }

  /**
   * Loads the cached playlists.
   *
   * @return All cached playlists sorted by RECENCY_ORDER, or null if
   *         no playlists are available.
   */
  private List<Playlist2> loadPlayHistory() {
    PlaylistGroup group;
    try {
      group = loader.getMyPlaylists();
    } catch (ApiException e) {
      return null;
    }
    if (group == null) {
      return null;
    }
    List<Playlist2> result = new ArrayList<Playlist2>();
    for (Playlist2 playlist : group.getPlaylists()) {
      // A missing cached playlist is skipped.
      Playlist2 cached = loader.getCachedPlaylist(playlist.getId());
      if (cached != null) {
        result.add(cached);
      }
    }
    Collections.sort(result, RECENCY_ORDER);
    return result;
  }
}
