/*
 * Passes a tap on the next button to the player connection as a skip to the next track.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class NextListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  NextListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View v) {
    activity.playerConnection.skipNext();
  }
}
