/*
 * Handles each batch of shuffled tracks for a category. The first non-empty batch becomes the
 * track list and starts playback at its first track. Each later batch is added to both the
 * activity's list and the player's queue.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.entities.Track;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.ShuffledTracksTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Category playback: the seed track starts playing at once, the shuffled rest joins the queue.
 */
class TrackListCallback extends ShuffledTracksTask {
  final PlayerActivity activity;

  TrackListCallback(PlayerActivity playerActivity, int categoryId) {
    super(categoryId);
    activity = playerActivity;
  }

  @Override
  public void onComplete(BackgroundTask<List<Track>> task) {
    List<Track> tracks = task.getResult();
    // A null or empty batch is ignored, leaving both the list and the queue untouched.
    if (tracks != null && !tracks.isEmpty()) {
      // A null list means nothing has played yet, so this batch is the first one.
      if (activity.trackList == null) {
        activity.trackList = new ArrayList<Track>(tracks);
        activity.currentTrack = tracks.get(0);
        activity.startPlayback();
      } else {
        activity.trackList.addAll(tracks);
        // The player gets its own copy, so its queue and trackList do not share one list.
        activity.playerConnection.addToQueue(new ArrayList<Track>(tracks));
      }
    }
  }
}
