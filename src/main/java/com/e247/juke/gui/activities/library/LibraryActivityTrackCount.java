/*
 * Reports the track count by asking a new LibraryImpl on every getCount call, so the number is
 * never cached here.
 */
package com.e247.juke.gui.activities.library;

import com.e247.juke.sync.LibraryImpl;

class LibraryActivityTrackCount implements LibraryCountSource2 {
   final LibraryActivity activity;

   LibraryActivityTrackCount(LibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public int getCount() {
      return new LibraryImpl().getTrackCount();
   }
}
