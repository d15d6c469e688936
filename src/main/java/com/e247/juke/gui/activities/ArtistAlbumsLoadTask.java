/*
 * Loads an artist's top albums in the background and hands them to the activity when done. It
 * shares the activity's loadCounter with the tracks and similar-artists tasks. Each task
 * increments the counter in onPreExecute and decrements it when binding ends, and only the task
 * that brings it back to zero hides the bottom progress bar.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Album;
import com.e247.util.log.Logger;

import java.util.List;

class ArtistAlbumsLoadTask extends AsyncTask<String, Void, List<Album>>
{
    final ArtistActivity activity;

    ArtistAlbumsLoadTask(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    protected List<Album> loadAlbums(String... params)
    {
        try
        {
            // Only params[0], the artist id, is used, and an ApiException gives null, which is
            // passed on to showAlbums as it is.
            return activity.artistRepository.getTopAlbums(params[0]);
        }
        catch (ApiException ignored)
        {
            return null;
        }
    }

    @Override
    protected List<Album> doInBackground(String... params)
    {
        return loadAlbums(params);
    }

    protected void bindAlbums(List<Album> albums)
    {
        // A cancelled task binds nothing.
        if (this.isCancelled())
        {
            return;
        }

        try
        {
            activity.showAlbums(albums);
            activity.albumsLoaded = true;
        }
        catch (Exception ex)
        {
            // Errors from showAlbums are logged and albumsLoaded stays unset, while the finally
            // block still releases the counter.
            Logger.errorWithCause("ArtistActivity", "Failed to bind albums", ex);
        }
        finally
        {
            if (activity.loadCounter.decrementAndGet() == 0)
            {
                activity.progressBarBottom.setVisibility(View.GONE);
            }
        }
    }

    protected void onPreExecute()
    {
        activity.loadCounter.incrementAndGet();
        activity.progressBarBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(List<Album> albums)
    {
        bindAlbums(albums);
    }

}
