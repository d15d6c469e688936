package com.e247.juke.gui.activities;

import com.e247.juke.playback.PlayerState;

/**
 * Now-playing tap: asks the player for its state and opens the player screen, resuming on its
 * queue.
 */
class PlayerStateRequestListenerAlt extends PlayerStateRequestListener {
  PlayerStateRequestListenerAlt(MainActivity mainActivity) {
    super(mainActivity);
  }

  @Override
  public void onStateReceived(PlayerState state) {
    // true resumes on the player's queue; the base class passes false.
    activity.openPlayer(state, true);
  }
}
