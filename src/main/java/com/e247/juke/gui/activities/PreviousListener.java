/*
 * Passes a tap on the previous button to the player connection as a skip to the previous track.
 */
package com.e247.juke.gui.activities;

import android.view.View;

class PreviousListener implements View.OnClickListener {
  final PlayerBaseActivity activity;

  PreviousListener(PlayerBaseActivity playerBaseActivity) {
    activity = playerBaseActivity;
  }

  @Override
  public void onClick(View v) {
    activity.playerConnection.skipPrevious();
  }
}
