package com.e247.juke.gui.activities;

import com.e247.juke.playback.PlayQueue;
import com.e247.juke.playback.PlayQueueListener;

/**
 * Builds the cover pager from the queue once playback has started.
 */
class PlayerQueueListener implements PlayQueueListener {
  final PlayerActivity activity;

  PlayerQueueListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onQueueChanged(PlayQueue newQueue) {
    // Category playback is checked on every change, so the pager follows the current mode.
    activity.showPlayerPager(newQueue, activity.isCategoryPlayback());
  }
}
