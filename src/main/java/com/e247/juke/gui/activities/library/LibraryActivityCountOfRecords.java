package com.e247.juke.gui.activities.library;

import com.e247.juke.sync.LibraryImpl;

/**
 * Count source that reports the library's artist count.
 */
class LibraryActivityCountOfRecords implements LibraryCountSource2 {
   final LibraryActivity activity;

   LibraryActivityCountOfRecords(LibraryActivity activity) {
      this.activity = activity;
   }

   @Override
   public int getCount() {
      return new LibraryImpl().getArtistCount();
   }
}
