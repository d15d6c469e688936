/*
 * Adds one album to the library on an AsyncTask worker thread. Back on the UI thread it shows a
 * network error toast if the add failed. The task's result is the caught ApiException, or null on
 * success.
 */
package com.e247.juke.gui.activities.search;

import android.os.AsyncTask;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Album;
import com.e247.juke.sync.LibraryImpl;

class AddAlbumToLibraryTask extends AsyncTask<Album, Void, Exception>
{
    final SearchActivity activity;

    AddAlbumToLibraryTask(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override protected Exception doInBackground(Album... params)
    {
        return addAlbum(params);
    }

    protected Exception addAlbum(Album... params)
    {
        LibraryImpl library = new LibraryImpl();
        try {
            // Only params[0] is used; any further albums passed to execute are ignored.
            library.addAlbum(params[0]);
        } catch (ApiException e) {
            // Returned instead of thrown, so the failure reaches onPostExecute as the task's
            // result.
            return e;
        }
        return null;
    }

    @Override protected void onPostExecute(Exception error)
    {
        showError(error);
    }

    protected void showError(Exception error)
    {
        // null means the add succeeded, so no toast is shown.
        if (error != null) {
            activity.toaster.showToast(JukeResources.network_error);
        }
    }
}
