package com.e247.juke.gui.activities;

import android.view.View;

/**
 * Player bar: the button is selected while playing, so a tap pauses, else plays.
 */
class StopClickListener implements View.OnClickListener {
  final MainActivity activity;

  StopClickListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onClick(View v) {
    // The selected state must follow playback, or a tap sends the opposite command.
    if (v.isSelected()) {
      activity.playerConnection.pause();
    } else {
      activity.playerConnection.play();
    }
  }
}
