/*
 * Background lookup of a track by id. The track's large cover URL becomes the tag of the player
 * bar's cover image, which is then redrawn.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.entities.Track;
import com.e247.util.log.Logger;

/**
 * Loads the waiting track and shows its cover on the player bar.
 */
class TrackCoverLoadTask extends AsyncTask<String, Void, Track> {
  final MainActivity activity;

  TrackCoverLoadTask(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  protected Track doInBackground(String... ids) {
    try {
      // Only the first id is used; if none is given, the resulting error is caught below.
      return new TrackApiCall().findTrack(ids[0]);
    } catch (Exception e) {
      Logger.errorWithCause("MainActivity", "Track cover load failed", e);
      // A failed lookup is logged and gives null, so the cover that was showing stays.
      return null;
    }
  }

  @Override
  protected void onPostExecute(Track track) {
    if (track != null) {
      activity.coverImage.setTag(track.getLargeCoverUrl());
      // Invalidating makes the view redraw using the new tag.
      activity.coverImage.invalidate();
    }
  }
}
