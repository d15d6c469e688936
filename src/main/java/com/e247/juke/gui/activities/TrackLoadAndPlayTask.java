/*
 * Deep-link handler that looks up a track by id in the background. It then starts PlayerActivity
 * with the given extras plus the track and a queue made of that track alone. If the lookup fails,
 * nothing opens.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.entities.Track;
import com.e247.util.log.Logger;

import java.util.ArrayList;

/**
 * Deep link to a track: loads it by id and opens the player on it.
 */
class TrackLoadAndPlayTask extends AsyncTask<String, Void, Track> {
  final MainActivity activity;
  final Bundle extras;

  TrackLoadAndPlayTask(MainActivity mainActivity, Bundle extras) {
    activity = mainActivity;
    this.extras = extras;
  }

  @Override
  protected Track doInBackground(String... ids) {
    try {
      // Only the first id is used; if none is given, the resulting error is caught below.
      return new TrackApiCall().findTrack(ids[0]);
    } catch (Exception e) {
      Logger.errorWithCause("MainActivity", "Track load failed", e);
      // A failed lookup is logged and gives null, which onPostExecute treats as nothing to open.
      return null;
    }
  }

  @Override
  protected void onPostExecute(Track track) {
    if (track != null) {
      // The queue holds just this one track, so playback starts and ends on it.
      ArrayList<Track> tracks = new ArrayList<Track>();
      tracks.add(track);
      // The incoming bundle itself is filled and passed on, so every key it already held reaches
      // the player as well.
      extras.putParcelable("track", track);
      extras.putParcelableArrayList("trackList", tracks);
      Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
      intent.putExtras(extras);
      activity.startActivity(intent);
    }
  }
}
