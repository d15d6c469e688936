/*
 * Click handler that asks the activity's player connection to skip back to the previous track.
 */
package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Player bar: skips to the previous track.
 */
class PreviousTrackClickListener implements View.OnClickListener {
  final MainActivity activity;

  PreviousTrackClickListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    activity.playerConnection.skipPrevious();
  }
}
