/*
 * Adds an album to the library on a background thread. Back on the UI thread, it shows a
 * network-error toast through the parent activity when the library call threw an ApiException.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Album;
import com.e247.juke.sync.LibraryImpl;

class AddAlbumToLibraryTask extends AsyncTask<Album, Void, Exception> {
    final AlbumListActivity parent;

    AddAlbumToLibraryTask(AlbumListActivity parent) {
        this.parent = parent;
    }

    @Override
    protected Exception doInBackground(Album... params) {
        return addAlbum(params);
    }

    @Override
    protected void onPostExecute(Exception result) {
        onError(result);
    }

    protected Exception addAlbum(Album... params) {
        Exception e = null;
        final LibraryImpl library = new LibraryImpl();
        try {
            // Only the first album passed to execute is added; any later ones are ignored.
            library.addAlbum(params[0]);
        } catch (ApiException e1) {
            e = e1;
        }
        return e;
    }

    protected void onError(Exception e) {
        // A null result means the add succeeded, so no toast is shown.
        if (e != null) {
            parent.toaster.showToast(JukeResources.network_error);
        }
    }
}
