/*
 * Opens the tapped album of the current artist through the navigator it was given. Both the
 * album's row id and the activity's artistId are passed as string extras.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.gui.NavigationActivityGroup;

class LibraryArtistAlbumsItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryArtistAlbumsActivity activity;
   final NavigationActivityGroup navigator;

   LibraryArtistAlbumsItemClickListener(LibraryArtistAlbumsActivity activity, NavigationActivityGroup navigator) {
      this.activity = activity;
      this.navigator = navigator;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(activity.getBaseContext(), LibraryAlbumActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("id", "" + id);
      // String concatenation makes the extra a string, so 7 becomes "7".
      bundle.putString("artistId", "" + activity.artistId);
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // CLEAR_TOP is added on top of NEW_TASK, and the stack entry key is "Album".
      navigator.pushActivity("Album", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
   }
}
