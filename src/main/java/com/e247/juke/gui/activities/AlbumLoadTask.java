/*
 * Fetches one album by id on a background thread, then fills the owning AlbumActivity's views with
 * it. doInBackground returns the album or null, and onPostExecute hands that result to bindAlbum
 * on the UI thread. onPreExecute shows the activity's progress bar, and the finally block in
 * bindAlbum hides it, so the bar clears on success, on a null album and on an exception while
 * binding. The task also stores the album and a list of its tracks on the activity, which the
 * track adapter and the favorite listener read later.
 */
package com.e247.juke.gui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Track;

import java.util.ArrayList;
import java.util.List;

class AlbumLoadTask extends AsyncTask<Integer, Void, Album>
{
    final AlbumActivity activity;

    AlbumLoadTask(AlbumActivity _activity)
    {
        this.activity = _activity;
    }

    /**
     * Load album details
     *
     * @param params the album id
     * @return the populated album, or null on failure
     */
    @Override
    protected Album doInBackground(Integer... params)
    {
        try
        {
            AlbumService service = new AlbumService();
            // Only the first parameter is read, so execute must be given the album id.
            return service.fetchAlbum(params[0]);
        }
        catch (ApiException ignored)
        {
        }

        // An ApiException is swallowed and turned into null, which bindAlbum handles by exiting
        // offline.
        return null;
    }

    /**
     * Populate the activity once the album details are loaded
     *
     * @param album the loaded album
     */
    @Override
    protected void onPostExecute(Album album)
    {
        bindAlbum(album);
    }

    protected void bindAlbum(Album album)
    {
        try
        {
            // A null album means the fetch failed, so the activity's offline exit runs instead of
            // binding, and the finally block still hides the progress bar.
            if (album == null)
            {
                activity.exitOffline();
                return;
            }

            // The album must be stored before the adapter is built, because AlbumTrackAdapter
            // reads activity.album to compare each track's artist.
            activity.album = album;
            activity.albumTitleView.setText(album.getSubtitle());
            activity.artistView.setText(album.getArtistName());
            activity.albumInfoView.setText(activity.describeAlbum(album));
            activity.copyrightView.setText(activity.formatSubtitle(album));
            activity.imageDownloader.displayImage(album.getMediumCoverUrl(), activity.coverImage);
            // hasAlbum's result sets the toggle's selected state, marking whether the album is
            // in the library.
            activity.libraryToggleButton.setSelected(activity.libraryStore.hasAlbum(album));
            activity.libraryToggleButton.setOnClickListener(new FavoriteClickListener(this, album));

            List<Track> trackList = album.getTracks();
            // activity.tracks gets a fresh list holding the same track objects, while the adapter
            // is given the album's own list.
            activity.tracks = new ArrayList<Track>();

            for (Track track : trackList)
            {
                activity.tracks.add(track);
            }

            AlbumTrackAdapter adapter = new AlbumTrackAdapter(this, activity.getBaseContext(), trackList);
            activity.trackList.setAdapter(adapter);
        }
        finally
        {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    protected void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
