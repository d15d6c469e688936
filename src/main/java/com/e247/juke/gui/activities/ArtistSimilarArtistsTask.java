/*
 * Runs a similar-artist search for one activity and drives its screen. While the search runs the
 * list is hidden behind a progress bar. On a result, the list gets a new adapter and click
 * listener, and both reach back to the activity through this task's activity field.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.entities.Artist;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.SearchTask;

import java.util.List;

class ArtistSimilarArtistsTask extends SearchTask
{

    final ArtistSimilarArtistsActivity activity;

    ArtistSimilarArtistsTask(ArtistSimilarArtistsActivity activity, String name)
    {
        super(name);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.setViewVisible(activity.listLayout, false);
        activity.setViewVisible(activity.progressBar, true);
    }

    @Override
    protected void onComplete(BackgroundTask<List<Artist>> task)
    {
        // Without a result, only the visibility is restored, so any adapter the list already had
        // stays on screen.
        if (!task.hasResult())
        {
            activity.setViewVisible(activity.progressBar, false);
            activity.setViewVisible(activity.listLayout, true);
        }
        else
        {
            List<Artist> artists = task.getResult();

            // The resource id 0 is never inflated, because SimilarArtistAdapter overrides getView
            // and inflates its own row layout.
            SimilarArtistAdapter adapter = new SimilarArtistAdapter(this,
                    activity.getBaseContext(), 0,
                    artists);
            activity.similarArtistsList.setAdapter(adapter);
            activity.similarArtistsList.setOnItemClickListener(new ArtistItemClickListener(this));
            activity.setViewVisible(activity.progressBar, false);
            activity.setViewVisible(activity.listLayout, true);
        }
    }

}
