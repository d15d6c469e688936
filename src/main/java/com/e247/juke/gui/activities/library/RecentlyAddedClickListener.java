/*
 * Handles taps on recently added rows by starting PlayerActivity with the tapped track, the
 * activity's whole track list and its display fields as extras. Disabled rows show the offline or
 * network error instead.
 */
package com.e247.juke.gui.activities.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class RecentlyAddedClickListener implements AdapterView.OnItemClickListener {

    final LibraryRecentlyAddedActivity activity;

    RecentlyAddedClickListener(LibraryRecentlyAddedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!view.isEnabled()) {
            activity.showOfflineOrNetworkError(true);
            return;
        }

        // The row's tag must be its Track for this cast.
        final Track track = (Track) view.getTag();

        Intent newIntent = new Intent(activity.getBaseContext(), PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track);
        // Passes the activity's ArrayList, which reloadTracks sets on each resume.
        bundle.putParcelableArrayList("trackList", activity.tracks);
        // The title extra carries the track's subtitle, not its display title.
        bundle.putString("title", track.getSubtitle());
        bundle.putString("artist", track.getArtistName());
        // The cover extra is filled from getLargeCoverUrl.
        bundle.putString("coverUrl", track.getLargeCoverUrl());

        newIntent.putExtras(bundle);

        // Required because the activity's base context, which is not an Activity, starts the
        // player.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.getBaseContext().startActivity(newIntent);
    }
}
