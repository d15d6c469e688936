/*
 * Click handler that asks the activity's player connection to skip to the next track.
 */
package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Player bar: skips to the next track.
 */
class NextTrackClickListener implements View.OnClickListener {
  final MainActivity activity;

  NextTrackClickListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    // Any check for the end of the queue is left to the connection.
    activity.playerConnection.skipNext();
  }
}
