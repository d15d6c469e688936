/*
 * Opens the album screen for a tapped album inside the tab group's navigation stack. The row id is
 * passed as the string extra "id", and the screen is pushed under the key LibraryAlbum.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class LibraryAlbumsItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryAlbumsActivity activity;

   LibraryAlbumsItemClickListener(LibraryAlbumsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(activity.getBaseContext(), LibraryAlbumActivity.class);
      Bundle bundle = new Bundle();
      // The id is the long from the adapter's getItemId, converted back to a decimal string.
      bundle.putString("id", "" + id);
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.getTabGroup().pushActivity("LibraryAlbum", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
   }
}
