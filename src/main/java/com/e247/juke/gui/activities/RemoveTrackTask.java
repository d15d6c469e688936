package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.JukeResources;
import com.e247.juke.entities.Playlist2;

/**
 * Removes the track at the given position from the stored playlist and saves the remaining track
 * ids. Any exception is handed to the UI thread as the result.
 */
class RemoveTrackTask extends AsyncTask<Void, Void, Exception> {
  final PlaylistActivity activity;
  final int position;

  RemoveTrackTask(PlaylistActivity playlistActivity, int i) {
    activity = playlistActivity;
    position = i;
  }

  protected Exception removeTrack(Void... params) {
    Exception error = null;
    try {
      Playlist2 playlist = activity.playlistRepository.getPlaylist(activity.playlistId);
      playlist.removeTrack(position);
      String trackIds = playlist.getTrackIds();
      // The null arguments are passed for the other updatePlaylist fields. Only the track ids
      // are supplied.
      activity.playlistRepository.updatePlaylist(activity.playlistId, null, null, trackIds);
    } catch (Exception e) {
      error = e;
    }
    return error;
  }

  protected void onRemoved(Exception e) {
    // Any failure, not only network ones, shows the network error toast. On success the list is
    // reloaded from the repository.
    if (e != null)
      activity.toaster.showToast(JukeResources.network_error);
    else
      activity.loadPlaylist(activity.playlistId);
  }

  @Override
  protected Exception doInBackground(Void... params) {
    return removeTrack(params);
  }

  @Override
  protected void onPostExecute(Exception e) {
    onRemoved(e);
  }
}
