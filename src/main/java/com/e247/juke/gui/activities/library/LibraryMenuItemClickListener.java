/*
 * Launches the tapped library menu entry, taking the LibraryMenuItem from the adapter at that
 * position and pushing its screen onto the activity's tab group.
 */
package com.e247.juke.gui.activities.library;

import android.view.View;
import android.widget.AdapterView;

class LibraryMenuItemClickListener implements AdapterView.OnItemClickListener {
   final LibraryActivity activity;

   LibraryMenuItemClickListener(LibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ((LibraryMenuItem) parent.getItemAtPosition(position)).launch(activity.getTabGroup(), activity);
   }
}
