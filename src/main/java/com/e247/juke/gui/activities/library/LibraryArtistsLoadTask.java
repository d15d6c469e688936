/*
 * Loads all artists from LibraryImpl off the main thread. Back on the main thread, it installs a
 * new LibraryArtistsAdapter in the activity's list, but only if the artists screen is still
 * visible. The scroll position is captured before the adapter swap and restored afterwards.
 */
package com.e247.juke.gui.activities.library;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.entities.Artist;
import com.e247.juke.sync.LibraryImpl;

import java.util.List;

class LibraryArtistsLoadTask extends AsyncTask<Void, Void, List<Artist>> {
   final LibraryArtistsActivity activity;

   LibraryArtistsLoadTask(LibraryArtistsActivity activity) {
      this.activity = activity;
   }

   @Override
   protected List<Artist> doInBackground(Void... params) {
      return loadArtists(params);
   }

   protected List<Artist> loadArtists(Void... nothing) {
      return new LibraryImpl().getArtists();
   }

   @Override
   protected void onPostExecute(List<Artist> result) {
      showArtists(result);
   }

   protected void showArtists(List<Artist> artists) {
      // Stays 0 when the list has no child views yet.
      int top = 0;
      if (LibraryArtistsActivity.visible) {
         LibraryArtistsAdapter newAdapter = new LibraryArtistsAdapter(this, activity.getBaseContext(), 0, artists);
         // The first visible position and the first child's top offset restore the same spot; for
         // example, item 12 with top -30 is restored at position 12, offset -30.
         int visibleItems = activity.listView.getFirstVisiblePosition();
         View anchorView = activity.listView.getChildAt(0);
         if (anchorView != null) {
            top = anchorView.getTop();
         }
         activity.listView.setAdapter(newAdapter);
         activity.listView.setSelectionFromTop(visibleItems, top);
      }
   }
}
