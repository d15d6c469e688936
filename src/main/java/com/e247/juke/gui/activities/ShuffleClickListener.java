/*
 * Flips the shuffle button locally and sends the new value to the player. It then requests fresh
 * state, so that updateState can set the button to what the player reports.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class ShuffleClickListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  ShuffleClickListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View v) {
    Boolean isShuffled = !activity.shuffleButton.isSelected();
    activity.shuffleButton.setSelected(isShuffled);
    activity.playerConnection.setShuffle(isShuffled);
    activity.requestPlayerState();
  }
}
