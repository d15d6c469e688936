package com.e247.juke.gui.activities;

import com.e247.juke.playback.PlayerState;
import com.e247.juke.playback.PlayerStateCallback;

/**
 * Brings the player bar up to date with the state the player reports on resume.
 */
class MainStateCallback implements PlayerStateCallback {
  final MainActivity activity;

  MainStateCallback(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onStateReceived(PlayerState state) {
    // The same path that runs when a track starts brings the bar up to date.
    activity.onTrackStarted(state);
  }

  @Override
  public void onFailure() {
  }
}
