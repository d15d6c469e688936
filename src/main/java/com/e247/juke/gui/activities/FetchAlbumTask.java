/*
 * Loads an album on a background thread, using the id given to the constructor. It returns null
 * when the service throws ApiException; the arguments passed to execute are not read.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.entities.Album;

class FetchAlbumTask extends AsyncTask<Integer, Void, Album> {
    final BaseActivity activity;
    final int albumId;

    FetchAlbumTask(BaseActivity activity, int albumId) {
        this.activity = activity;
        this.albumId = albumId;
    }

    @Override
    protected Album doInBackground(Integer... params) {
        return loadAlbum(params);
    }

    protected Album loadAlbum(Integer... params) {
        Album album = null;
        try {
            // No onPostExecute is defined, so the album reaches callers only through AsyncTask's
            // get or through a subclass.
            album = new AlbumService().fetchAlbum(albumId);
        } catch (ApiException e) {
            // Ignore
        }
        return album;
    }
}
