/*
 * Runs PlaylistCreateTask with a playlist id and the id and type of the item to add. When the task
 * completes, it closes the popup activity whether or not a result was produced.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.PlaylistCreateTask;
import com.e247.juke.entities.Playlist2;

class PlaylistAddRequest extends PlaylistCreateTask {
  final PlaylistPopupClickListener invoker;

  PlaylistAddRequest(PlaylistPopupClickListener playlistPopupClickListener, String playlistId, String addId, String addType) {
    super(playlistId, addId, addType);
    invoker = playlistPopupClickListener;
  }

  @Override
  protected void onComplete(BackgroundTask<Playlist2> task) {
    invoker.activity.finish();
  }
}
