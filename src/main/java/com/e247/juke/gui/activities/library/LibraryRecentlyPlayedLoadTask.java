/*
 * Refreshes the recently played list. The progress bar replaces the list, then in the background
 * each locally stored recently played record is fetched remotely and kept in a new activity.tracks
 * list. Null results are dropped, and ApiExceptions are logged without stopping the loop. When
 * done, the activity binds the tracks and the list comes back.
 */
package com.e247.juke.gui.activities.library;

import android.os.AsyncTask;
import android.view.View;

import com.e247.util.log.Logger;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.entities.Track;
import com.e247.juke.store.Track2;

import java.util.ArrayList;
import java.util.List;

class LibraryRecentlyPlayedLoadTask extends AsyncTask<Void, Void, Void> {
   final LibraryRecentlyPlayedActivity activity;

   LibraryRecentlyPlayedLoadTask(LibraryRecentlyPlayedActivity activity) {
      this.activity = activity;
   }

   @Override
   protected void onPreExecute() {
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.listView.setVisibility(View.GONE);
   }

   @Override
   protected Void doInBackground(Void... voidArr) {
      return loadTracks(voidArr);
   }

   protected Void loadTracks(Void... voidArr) {
      // Each local record is looked up remotely by the value of its getId(), turned into a string
      // id.
      List<Track2> recentlyPlayed = Track2.findRecentlyPlayed();

      // The new list is assigned before any lookup, so a run with no results leaves an empty list
      // rather than the previous one.
      activity.tracks = new ArrayList();
      TrackApiCall trackApiCall = new TrackApiCall();
      for (Track2 track2 : recentlyPlayed) {
         try {
            Track track = trackApiCall.findTrack(Integer.toString(track2.getId()));
            // Offline, a track never looked up before has no cached copy and comes back null.
            if (track != null) {
               activity.tracks.add(track);
            }
         } catch (ApiException e) {
            // Logging and continuing means that 5 records with 2 failures still yield up to 3
            // tracks.
            Logger.errorWithCause("LibraryRecentlyPlayedActivity", "Failed to load track data", e);
         }
      }
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      onLoadFinished(result);
   }

   protected void onLoadFinished(Void result) {
      // bindTracks runs on the main thread, after every lookup has finished.
      activity.bindTracks();
      activity.progressBar.setVisibility(View.GONE);
      activity.listView.setVisibility(View.VISIBLE);
   }
}
