/*
 * Removes the first album passed to execute from the library on an AsyncTask worker thread, with
 * no result and no UI callback.
 */
package com.e247.juke.gui.activities.search;

import android.os.AsyncTask;

import com.e247.juke.entities.Album;
import com.e247.juke.sync.LibraryImpl;

class RemoveAlbumFromLibraryTask extends AsyncTask<Album, Void, Void>
{
    final SearchActivity activity;

    RemoveAlbumFromLibraryTask(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override protected Void doInBackground(Album... params)
    {
        return removeAlbum(params);
    }

    protected Void removeAlbum(Album... params)
    {
        LibraryImpl library = new LibraryImpl();
        // Any further albums in params are ignored.
        library.removeAlbum(params[0]);
        return null;
    }
}
