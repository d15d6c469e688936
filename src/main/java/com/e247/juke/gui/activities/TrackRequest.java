/*
 * Loads one track by id and, on completion, hands the result to showTrack. showTrack ignores a
 * null result and otherwise updates the title, artist and favorite state.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.TrackLoadTask;
import com.e247.juke.entities.Track;

class TrackRequest extends TrackLoadTask {
  final PlayerBaseActivity activity;

  TrackRequest(PlayerBaseActivity playerBaseActivity, int trackId) {
    super(trackId);
    activity = playerBaseActivity;
  }

  @Override
  public void onComplete(BackgroundTask<Track> task) {
    activity.showTrack(task.getResult());
  }
}
