package com.e247.juke.gui.activities;

import com.e247.juke.playback.PlayQueue;
import com.e247.juke.playback.PlayQueueListener;

/**
 * Fills the play queue list once playback has started.
 */
class PlayerQueueStartListener implements PlayQueueListener {
  final PlayerActivity activity;

  PlayerQueueStartListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onQueueChanged(PlayQueue newQueue) {
    // Rebuilds the list from each queue it is given.
    activity.showQueue(newQueue);
  }
}
