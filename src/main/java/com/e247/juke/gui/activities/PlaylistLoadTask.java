/*
 * Fetches one playlist by id from the activity's repository in the background. On completion it
 * either shows the playlist, or, when no result was set, calls onAccessDenied and then exitOffline
 * on the activity.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.entities.Playlist2;

class PlaylistLoadTask extends BackgroundTask<Playlist2> {
  final PlaylistActivity activity;
  final String playlistId;

  PlaylistLoadTask(PlaylistActivity playlistActivity, String s) {
    activity = playlistActivity;
    playlistId = s;
  }

  @Override
  protected void onComplete(BackgroundTask<Playlist2> playlist2BackgroundTask) {
    // A missing result is handled as denied access, whatever caused it.
    if (!playlist2BackgroundTask.hasResult()) {
      activity.onAccessDenied();
      activity.exitOffline();
    } else
      activity.showPlaylist(playlist2BackgroundTask.getResult());
  }

  @Override
  protected void runInBackground() throws ConnectionException, ResponseException {
    setResult(activity.playlistRepository.getPlaylist(playlistId));
  }
}
