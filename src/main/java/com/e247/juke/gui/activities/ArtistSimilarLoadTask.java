/*
 * Loads artists similar to the given one in the background and passes them to the activity. It
 * shares the loadCounter bookkeeping with the tracks and albums tasks, so the bottom progress bar
 * hides only after the last of them finishes.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Artist;

import java.util.List;

class ArtistSimilarLoadTask extends AsyncTask<String, Void, List<Artist>>
{
    final ArtistActivity activity;

    ArtistSimilarLoadTask(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    protected List<Artist> loadSimilarArtists(String... params)
    {
        try
        {
            // params[0] is the artist id, and an ApiException yields null for showSimilarArtists.
            return activity.artistRepository.getSimilarArtists(params[0]);
        }
        catch (ApiException dontCare)
        {
            return null;
        }
    }

    @Override
    protected List<Artist> doInBackground(String... params)
    {
        return loadSimilarArtists(params);
    }

    protected void bindSimilarArtists(List<Artist> artists)
    {
        if (this.isCancelled())
        {
            return;
        }

        // With no catch here, an exception from showSimilarArtists still decrements the counter
        // through the finally block and then propagates.
        try
        {
            activity.showSimilarArtists(artists);
            activity.similarArtistsLoaded = true;
        }
        finally
        {
            // decrementAndGet returns the new value. With three loads running the counter goes 3,
            // 2, 1, 0, and only the call that reaches 0 hides the bar.
            if (activity.loadCounter.decrementAndGet() == 0)
            {
                activity.progressBarBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        activity.loadCounter.incrementAndGet();
        activity.progressBarBottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(List<Artist> artists)
    {
        bindSimilarArtists(artists);
    }

}
