/*
 * Loads the current user's playlists through the given service in the background, and on
 * completion hands the list to the popup activity for display.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.entities.PlaylistGroup;

class PlaylistsLoadTask extends BackgroundTask<PlaylistGroup> {
  final PlaylistPopupActivity activity;
  final PlaylistService playlistService;

  PlaylistsLoadTask(PlaylistPopupActivity playlistPopupActivity, PlaylistService service) {
    activity = playlistPopupActivity;
    playlistService = service;
  }

  @Override
  protected void onComplete(BackgroundTask<PlaylistGroup> playlistGroupBackgroundTask) {
    // Nothing is shown when there is no result, when the group is null or when its list is null.
    // In those cases showPlaylists is never called and the popup keeps what it already displays.
    if (playlistGroupBackgroundTask.hasResult()) {
      PlaylistGroup playlistGroup = playlistGroupBackgroundTask.getResult();
      if (playlistGroup != null && playlistGroup.getPlaylists() != null)
        activity.showPlaylists(playlistGroup.getPlaylists());
    }
  }

  @Override
  protected void runInBackground() throws ConnectionException, ResponseException {
    setResult(playlistService.getMyPlaylists());
  }
}
