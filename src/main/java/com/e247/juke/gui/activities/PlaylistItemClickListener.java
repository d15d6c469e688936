/*
 * Item click handler that plays the queue track at the tapped row's position.
 */
package com.e247.juke.gui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Play queue row tap: plays that track.
 */
class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
  final PlayerActivity activity;

  PlaylistItemClickListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row position is used directly as the queue index, so the list rows must stay in queue
    // order.
    activity.playerConnection.playTrackAt(position);
  }
}
