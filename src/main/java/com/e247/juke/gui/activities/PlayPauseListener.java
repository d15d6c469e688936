package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Delegates to the player connection. The button's selected state is updated by later player
 * callbacks.
 */
class PlayPauseListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  PlayPauseListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View v) {
    activity.playerConnection.playPause();
  }
}
