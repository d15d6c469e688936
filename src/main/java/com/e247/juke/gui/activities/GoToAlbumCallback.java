/*
 * Loads a track in the background and, when the track has an album, pushes the album screen onto
 * the tab group's navigation stack. The album id is parsed from its string form into an int extra
 * named "id" on the caller's bundle.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.TrackLoadTask;

class GoToAlbumCallback extends TrackLoadTask {
    final TrackListActivity activity;
    final Bundle bundle;
    final NavigationActivityGroup listener;

    GoToAlbumCallback(TrackListActivity activity, int arg, Bundle bundle, NavigationActivityGroup listener) {
        super(arg);
        this.activity = activity;
        this.bundle = bundle;
        this.listener = listener;
    }


    @Override
    public void onComplete(
            BackgroundTask<Track> task) {
        if (task.hasResult()) {
            Track track = task.getResult();
            if (track.getAlbumId() != null) {
                Intent i = new Intent(activity.getBaseContext(), AlbumActivity.class);
                // parseInt throws on a non-numeric id. A track whose album id is "42" yields the
                // int 42 in the extras.
                bundle.putInt("id", Integer.parseInt(task.getResult().getAlbumId()));
                i.putExtras(bundle);
                listener.pushActivity("GoToAlbum", i);
            }
        }
    }
}
