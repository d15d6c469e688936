package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Pauses while the button is selected (playing), else plays. The button's selected state is
 * updated by later player callbacks.
 */
class PlayPauseListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  PlayPauseListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View v) {
    if (v.isSelected())
      activity.playerConnection.pause();
    else
      activity.playerConnection.play();
  }
}
