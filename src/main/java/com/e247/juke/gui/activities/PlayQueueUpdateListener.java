/*
 * Queue listener that moves the highlighted row to the queue's current index. It remembers the old
 * index so the list can scroll between the two.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.playback.PlayQueue;
import com.e247.juke.playback.PlayQueueListener;

/**
 * Marks the playing track in the queue list and scrolls it into view.
 */
class PlayQueueUpdateListener implements PlayQueueListener {
  final PlayerActivity activity;

  PlayQueueUpdateListener(PlayerActivity playerActivity) {
    activity = playerActivity;
  }

  @Override
  public void onQueueChanged(PlayQueue newQueue) {
    // With no adapter yet, nothing is updated, trackIndex included, so the next call treats the
    // last recorded index as the previous one.
    if (activity.queueAdapter != null) {
      // The old index is saved before it is overwritten; scrollQueueTo needs both the old and the
      // new position.
      activity.previousTrackIndex = activity.trackIndex;
      activity.trackIndex = newQueue.getCurrentIndex();
      activity.queueAdapter.setSelectedPosition(activity.trackIndex);
      activity.scrollQueueTo(activity.previousTrackIndex, activity.trackIndex);
    }
  }
}
