package com.e247.juke.gui.activities;

import android.view.View;

import com.e247.juke.playback.PlayerState;
import com.e247.juke.playback.PlayerStateCallback;

/**
 * Cover tap: asks the player for its state and opens the player screen on the current track.
 */
class PlayerStateRequestListener implements View.OnClickListener, PlayerStateCallback {
  final MainActivity activity;

  PlayerStateRequestListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    // The reply comes back to this same object through onStateReceived or onFailure.
    activity.playerConnection.requestState(this);
  }

  @Override
  public void onStateReceived(PlayerState state) {
    // false opens on the current track; the subclass passes true.
    activity.openPlayer(state, false);
  }

  @Override
  public void onFailure() {
  }
}
