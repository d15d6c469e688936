package com.e247.juke.gui.activities;

import com.e247.juke.entities.Artist;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.SearchTask;

import java.util.List;

/**
 * Searches for similar artists and hides the content while loading. On failure it just shows the
 * old content again.
 */
class ArtistSimilarArtistsTask extends SearchTask
{

    final ArtistSimilarArtistsActivity activity;

    ArtistSimilarArtistsTask(ArtistSimilarArtistsActivity activity, String name)
    {
        super(name);
        this.activity = activity;
    }

    @Override
    protected void onStarted()
    {
        activity.setVisible(activity.contentView, false);
        activity.setVisible(activity.progressView, true);
    }

    @Override
    protected void onComplete(BackgroundTask<List<Artist>> task)
    {
        if (!task.hasResult())
        {
            activity.setVisible(activity.progressView, false);
            activity.setVisible(activity.contentView, true);
        }
        else
        {
            List<Artist> artists = task.getResult();

            // The adapter and click listener go through this task to reach the activity.
            SimilarArtistAdapter adapter = new SimilarArtistAdapter(this,
                    activity.getBaseContext(), 0,
                    artists);
            activity.artistListView.setAdapter(adapter);
            activity.artistListView.setOnItemClickListener(new ArtistItemClickListener(this));
            activity.setVisible(activity.progressView, false);
            activity.setVisible(activity.contentView, true);
        }
    }

}
