/*
 * Starts the player for a tapped top-track row. It takes the Track from the row view's tag and
 * passes the track's title, artist and medium cover as extras.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

class TrackClickListener implements AdapterView.OnItemClickListener {

    final SingleGenreActivity activity;

    TrackClickListener(SingleGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // A disabled row plays nothing and shows the offline or network error instead.
        if (!view.isEnabled()){
            activity.showOfflineOrNetworkError(true);
            return;
        }
        Track track = (Track) view.getTag();

        Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track);
        bundle.putString("title", track.getTitle());
        bundle.putString("artist", track.getArtistName());
        // The cover URL extra is filled from the medium cover URL, as in the row adapter.
        bundle.putString("coverUrl", track.getMediumCoverUrl());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The player is started from the base context rather than an activity context, which is
        // why NEW_TASK is set on the intent.
        activity.getBaseContext().startActivity(intent);
    }
}
