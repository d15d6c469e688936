/*
 * Loads a track in the background and, once it arrives, opens the playlist picker for it. The
 * caller's bundle is filled with the track's id, a "track" type and its display title, and is then
 * handed to the picker as its extras.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.e247.juke.entities.Track;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.TrackLoadTask;

class AddToPlaylistCallback extends TrackLoadTask {
    final TrackListActivity activity;
    final Bundle bundle;

    AddToPlaylistCallback(
            TrackListActivity activity, int arg, Bundle bundle) {
        super(arg);
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onComplete(
            BackgroundTask<Track> task) {
        // Nothing opens when the load produced no result.
        if (task.hasResult()) {
            Track track = task.getResult();
            Intent i = new Intent(activity.getBaseContext(),
                    PlaylistPopupActivity.class);
            String addId = track.getId();
            bundle.putString("addId", addId);
            bundle.putString("addType", "track");
            bundle.putString("title", track.getDisplayTitle());
            i.putExtras(bundle);
            // The start below goes through the base context rather than an activity, and Android
            // requires the new-task flag when starting an activity from a non-activity context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getBaseContext().startActivity(i);
        }
    }
}
