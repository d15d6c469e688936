/*
 * Starts the player for a tapped track in the editorial playlist. If the tapped row is disabled,
 * it shows the offline or network error instead. The player gets the track from the row's tag, the
 * activity's whole track list, and the title, artist and large cover URL as extras.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;

class TrackItemClickListener implements AdapterView.OnItemClickListener {
    final EditorialPlaylistActivity activity;

    TrackItemClickListener(EditorialPlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long arg3) {
        // A disabled item is not available: show the offline or network error instead of playing
        if (!v.isEnabled()) {
            activity.showOfflineOrNetworkError(true);
        } else {
            final Track track = (Track) v.getTag();
            final Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            final Bundle bundle = new Bundle();

            bundle.putParcelable("track", track);
            // The full track list is passed along with the tapped track, not just the single
            // track.
            bundle.putParcelableArrayList("trackList", activity.tracks);

            // The title extra is the track's subtitle.
            bundle.putString("title", track.getSubtitle());
            bundle.putString("artist", track.getArtistName());
            // The coverUrl value is filled from the track's getLargeCoverUrl.
            bundle.putString("coverUrl", track.getLargeCoverUrl());

            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);
        }
    }
}
