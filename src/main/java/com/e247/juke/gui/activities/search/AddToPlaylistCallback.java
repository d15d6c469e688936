/*
 * Loads a track by id through TrackLoadTask. Once it arrives, it opens PlaylistPopupActivity with
 * the track's id, the type "track" and the current search text as the popup title.
 */
package com.e247.juke.gui.activities.search;

import android.content.Intent;
import android.os.Bundle;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlaylistPopupActivity;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.TrackLoadTask;

class AddToPlaylistCallback extends TrackLoadTask
{
    final SearchActivity activity;
    final Bundle extras;

    AddToPlaylistCallback(SearchActivity activity, int trackId, Bundle extras)
    {
        super(trackId);
        this.activity = activity;
        this.extras = extras;
    }

    @Override public void onComplete(BackgroundTask<Track> result)
    {
        // Without a loaded track the popup is not opened.
        if (result.hasResult()) {
            Intent intent = new Intent(activity.getBaseContext(), PlaylistPopupActivity.class);
            // This is not a copy: the extras bundle handed in by the caller is filled and sent.
            Bundle bundle = extras;
            bundle.putString("addId", result.getResult().getId());
            bundle.putString("addType", "track");
            bundle.putString("title", activity.searchInput.getText().toString());
            intent.putExtras(bundle);
            // NEW_TASK is needed because the activity is started from the base context, which is
            // not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getBaseContext().startActivity(intent);
        }
    }
}
