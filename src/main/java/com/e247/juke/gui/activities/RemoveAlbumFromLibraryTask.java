/*
 * Removes the first album passed to execute from the library on a background thread. It reports
 * nothing back, and any further albums are ignored.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.entities.Album;
import com.e247.juke.sync.LibraryImpl;

class RemoveAlbumFromLibraryTask extends AsyncTask<Album, Void, Void> {
    final AlbumListActivity parent;

    RemoveAlbumFromLibraryTask(AlbumListActivity parent) {
        this.parent = parent;
    }

    @Override
    protected Void doInBackground(final Album... params) {
        return removeAlbum(params);
    }

    protected Void removeAlbum(Album... params) {
        new LibraryImpl().removeAlbum(params[0]);
        return null;
    }
}
