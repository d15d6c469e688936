package com.e247.juke.gui.activities.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.gui.activities.ArtistActivity;

/**
 * Asynchronous callable for loading an album and opening its artist.
 */
class ArtistLoadTask extends AsyncTask<Integer, Void, Album>
{
    final SearchActivity activity;
    final Bundle extras;
    final NavigationActivityGroup listener;

    /**
     * Initialize asynchronous task.
     *
     * @param activity  activity reference
     * @param extras    extras for goto artist activity
     * @param listener  activity group listener
     */
    ArtistLoadTask(SearchActivity activity, Bundle extras, NavigationActivityGroup listener) {
        this.activity = activity;
        this.extras = extras;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        // The progress bar is shown before the fetch, and onPostExecute always hides it again.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Album doInBackground(Integer... ids) 
    {
        Album album = null;
        
        try
        {
            // Only the first id is used. An ApiException leaves album null, so the error is
            // dropped and no navigation follows.
            album = new AlbumService().fetchAlbum(ids[0]);
        }
        catch (ApiException ex) {}
        
        return album;
    }

    @Override
    protected void onPostExecute(Album album) 
    {
        // The finally block hides the progress bar even if parsing the artist id throws.
        try
        {
            if (album != null && album.getArtistId() != null) {
                Intent i = new Intent(activity.getBaseContext(), ArtistActivity.class);
                // A non-numeric artist id throws here. The progress bar is still hidden,
                // but the exception then propagates.
                extras.putInt("id", Integer.parseInt(album.getArtistId()));
                i.putExtras(extras);
                listener.pushActivity("GoToArtist", i);
            }
        }
        finally
        {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
