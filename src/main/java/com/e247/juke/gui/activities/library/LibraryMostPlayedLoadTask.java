/*
 * Rebuilds the most played list. The progress bar replaces the list while, in the background, each
 * locally stored most played record is looked up remotely and added to a new activity.tracks list.
 * Failed lookups are logged and skipped. On completion the activity binds the tracks and the list
 * replaces the progress bar again.
 */
package com.e247.juke.gui.activities.library;

import android.os.AsyncTask;
import android.view.View;

import com.e247.util.log.Logger;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.store.Track2;

import java.util.ArrayList;
import java.util.List;

class LibraryMostPlayedLoadTask extends AsyncTask<Void, Void, Void> {
   final LibraryMostPlayedActivity activity;

   LibraryMostPlayedLoadTask(LibraryMostPlayedActivity activity) {
      this.activity = activity;
   }

   @Override
   protected void onPreExecute() {
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.listView.setVisibility(View.GONE);
   }

   @Override
   protected Void doInBackground(Void... voidArr) {
      return loadMostPlayed(voidArr);
   }

   protected Void loadMostPlayed(Void... voidArr) {
      // Each record's getId() value is used as the id for the remote track lookup.
      List<Track2> findMostPlayed = Track2.findMostlyPlayed();

      // The list is replaced rather than cleared, and it is filled on the background thread;
      // bindTracks reads it only after doInBackground returns.
      activity.tracks = new ArrayList();

      TrackApiCall trackApiCall = new TrackApiCall();
      for (Track2 mostPlayed : findMostPlayed) {
         try {
            activity.tracks.add(trackApiCall.findTrack(Integer.toString(mostPlayed.getId())));
         } catch (ApiException e) {
            // One failed lookup does not stop the loop, so 5 records with 1 failure give 4
            // entries.
            Logger.errorWithCause("LibraryMostPlayedActivity", "Failed to load track data", e);
         }
      }
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      onLoadFinished(result);
   }

   protected void onLoadFinished(Void result) {
      activity.bindTracks();
      activity.progressBar.setVisibility(View.GONE);
      activity.listView.setVisibility(View.VISIBLE);
   }
}
