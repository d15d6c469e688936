/*
 * Reports the album count by asking a new LibraryImpl on every getCount call, so the number is
 * never cached here.
 */
package com.e247.juke.gui.activities.library;

import com.e247.juke.sync.LibraryImpl;

class LibraryActivityAlbumCount implements LibraryCountSource2 {
   final LibraryActivity activity;

   LibraryActivityAlbumCount(LibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public int getCount() {
      return new LibraryImpl().getAlbumCount();
   }
}
