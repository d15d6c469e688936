/*
 * Writes an album's favorite change to the library store in the background and reports failure on
 * the UI thread. Any ApiException is returned from doInBackground rather than thrown, and
 * onPostExecute passes it on. A null result therefore means success, and a non-null one shows the
 * network-error toast.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;

class FavoriteUpdateTask extends AsyncTask<Void, Void, Exception>
{
    final FavoriteClickListener parent;
    final boolean favorite;

    FavoriteUpdateTask(FavoriteClickListener _parent, boolean _fav)
    {
        this.parent = _parent;
        this.favorite = _fav;
    }


    protected Exception updateFavorite(Void... it)
    {
        try
        {
            // true adds and false removes; the value has already been applied to the button by
            // FavoriteClickListener.
            if (favorite)
            {
                // The store is reached through the click listener, then its load task, then that
                // task's activity.
                parent.task.activity.libraryStore.addAlbum(parent.album);
            }
            else
            {
                parent.task.activity.libraryStore.removeAlbum(parent.album);
            }

            return null;

        }
        catch (ApiException e)
        {
            return e;
        }
    }

    @Override
    protected Exception doInBackground(Void... params)
    {
        return updateFavorite(params);
    }

    @Override
    protected void onPostExecute(Exception e)
    {
        onUpdateFailed(e);
    }

    protected void onUpdateFailed(Exception error)
    {
        if (error != null)
        {
            parent.task.activity.toaster.showToast(JukeResources.network_error);
        }
    }
}
