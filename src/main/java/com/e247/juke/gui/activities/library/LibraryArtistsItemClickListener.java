/*
 * Opens the album list of a tapped artist by pushing LibraryArtistAlbumsActivity onto the tab
 * group under "Artist", with the id passed as an int extra.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class LibraryArtistsItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryArtistsActivity activity;

   LibraryArtistsItemClickListener(LibraryArtistsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(activity.getBaseContext(), LibraryArtistAlbumsActivity.class);
      Bundle bundle = new Bundle();
      // The long row id is narrowed to int, so ids beyond the int range would wrap.
      bundle.putInt("id", (int) id);
      intent.putExtras(bundle);
      activity.getTabGroup().pushActivity("Artist", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
   }
}
