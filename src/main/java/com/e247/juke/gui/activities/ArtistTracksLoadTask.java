/*
 * Loads an artist's top tracks in the background and passes them to showTracks, setting
 * tracksLoaded on success. Like the albums and similar-artists tasks, it counts itself into the
 * activity's loadCounter before starting and out again when binding finishes. It hides the bottom
 * progress bar only when the count reaches zero.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Track;
import com.e247.util.log.Logger;

import java.util.List;

class ArtistTracksLoadTask extends AsyncTask<String, Void, List<Track>>
{
    final ArtistActivity activity;

    ArtistTracksLoadTask(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    protected List<Track> loadTracks(String... params)
    {
        try
        {
            // An ApiException is turned into null rather than passed on.
            return activity.artistRepository.getTopTracks(params[0]);
        }
        catch (ApiException e)
        {
            return null;
        }
    }

    @Override
    protected List<Track> doInBackground(String... params)
    {
        return loadTracks(params);
    }

    @Override
    protected void onPreExecute()
    {
        activity.loadCounter.incrementAndGet();
        activity.progressBarBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(List<Track> tracks)
    {
        bindTracks(tracks);
    }

    protected void bindTracks(List<Track> tracks)
    {
        // After cancellation nothing is shown and tracksLoaded keeps its earlier value.
        if (this.isCancelled())
        {
            return;
        }

        try
        {
            activity.showTracks(tracks);
            activity.tracksLoaded = true;
        }
        catch (Exception ex)
        {
            // Binding errors are logged, and the finally block still releases the counter.
            Logger.errorWithCause("ArtistActivity", "Failed to bind tracks", ex);
        }
        finally
        {
            if (activity.loadCounter.decrementAndGet() == 0)
            {
                activity.progressBarBottom.setVisibility(View.GONE);
            }
        }
    }
}
