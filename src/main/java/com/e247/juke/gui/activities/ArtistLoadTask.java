/*
 * Loads an artist by id in the background and fills the artist page, then starts the follow-up
 * loads for top tracks, albums and similar artists with the same id. The page is hidden and the
 * main progress bar shown before the load, and the finally block restores both once binding ends.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Artist;
import com.e247.util.log.Logger;

class ArtistLoadTask extends AsyncTask<String, Void, Artist>
{
    final ArtistActivity activity;

    ArtistLoadTask(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    protected Artist loadArtist(String... params)
    {
        try
        {
            // params[0] carries the artist id, and an ApiException becomes null.
            return activity.artistRepository.getArtist(params[0]);
        }
        catch (ApiException dontCare)
        {
            return null;
        }
    }

    @Override
    protected Artist doInBackground(String... params)
    {
        return loadArtist(params);
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.artistPage.setVisibility(View.GONE);
    }

    @Override
    protected void onPostExecute(Artist artist)
    {
        bindArtist(artist);
    }

    protected void bindArtist(Artist artist)
    {
        if (this.isCancelled())
        {
            return;
        }

        // Assigned before the null check, so a failed load leaves activity.artist null.
        activity.artist = artist;
        // For a null artist the activity checks its offline state, finishes and reports access
        // denied, and none of the follow-up loads start.
        if (artist == null)
        {
            activity.checkOffline();
            activity.finish();
            activity.onAccessDenied();
            return;
        }

        try
        {
            activity.setArtist(artist);
            activity.artistLoaded = true;

            // These start only after setArtist succeeds. An AsyncTask instance can be executed
            // once only, so this path must run at most once for these task objects.
            activity.tracksTask.execute(artist.getId());
            activity.albumsTask.execute(artist.getId());
            activity.similarArtistsTask.execute(artist.getId());
        }
        catch (Exception ex)
        {
            Logger.errorWithCause("ArtistActivity", "Failed to bind artist", ex);
        }
        finally
        {
            // Runs even when setArtist throws, so the page is shown again after any non-null load.
            activity.artistPage.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
