/*
 * Reports the current libraryCount of the LibraryActivity it was built with, read fresh on each
 * getCount call.
 */
package com.e247.juke.gui.activities.library;

class LibraryCountSource implements LibraryCountSource2 {

    final LibraryActivity activity;

    LibraryCountSource(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.libraryCount;
    }
}
