/*
 * Counts the user's playlists through PlaylistService in the background. If the number differs
 * from activity.libraryCount, it is stored there on completion. The adapter is told to redraw
 * every time, even when nothing changed.
 */
package com.e247.juke.gui.activities.library;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.task.BackgroundTask;

class LibraryTrackCountTask extends BackgroundTask<Integer> {
   final LibraryActivity activity;
   final PlaylistService loader;

   LibraryTrackCountTask(LibraryActivity activity, PlaylistService loader) {
      this.activity = activity;
      this.loader = loader;
   }

   @Override
   protected void runInBackground() throws ConnectionException, ResponseException {
      PlaylistGroup myPlaylists = this.loader.getMyPlaylists();
      if (myPlaylists != null && myPlaylists.getPlaylists() != null) {
         int playlistCount = myPlaylists.getPlaylists().size();
         // Equal counts set no result; for example, 3 playlists with libraryCount 3 leave
         // onComplete keeping the current value.
         if (playlistCount != this.activity.libraryCount) {
            setResult(playlistCount);
         }
      }
   }

   @Override
   protected void onComplete(BackgroundTask<Integer> task) {
      // The result stays null if the playlist group or its list was null, so libraryCount is left
      // unchanged.
      if (task.getResult() != null) {
         this.activity.libraryCount = task.getResult();
      }
      this.activity.adapter.notifyDataSetChanged();
   }
}
