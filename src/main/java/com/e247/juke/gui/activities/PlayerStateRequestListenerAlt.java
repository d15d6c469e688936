package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.playback.PlayerState;
import com.e247.juke.playback.PlayerStateCallback;

/**
 * Now-playing tap: asks the player for its state and opens the player screen, resuming on its
 * queue.
 */
class PlayerStateRequestListenerAlt implements View.OnClickListener, PlayerStateCallback {
  final MainActivity activity;

  PlayerStateRequestListenerAlt(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    activity.playerConnection.requestState(this);
  }

  @Override
  public void onStateReceived(PlayerState state) {
    activity.openPlayer(state, true);
  }

  @Override
  public void onFailure() {
  }
}
