/*
 * Receives the answer to requestPlayerState. A received state is applied to the activity's
 * controls through updateState, while a failure is only logged and leaves the controls as they
 * were.
 */
package com.e247.juke.gui.activities;

import com.e247.util.log.Logger;
import com.e247.juke.playback.PlayerState;
import com.e247.juke.playback.PlayerStateCallback;

class PlayerStateListener implements PlayerStateCallback {
  final PlayerBaseActivity activity;

  PlayerStateListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onStateReceived(PlayerState playerState) {
    activity.updateState(playerState);
  }

  @Override
  public void onFailure() {
    Logger.error("PlayerBaseActivity", "Failed to get player state");
  }
}
