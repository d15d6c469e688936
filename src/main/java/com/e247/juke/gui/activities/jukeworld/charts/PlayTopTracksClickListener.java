/*
 * Starts the player on the first charted track, passing the whole chart list held by the activity
 * as the queue, along with that track's title, artist and large cover URL. Does nothing while the
 * activity's track list is empty.
 */
package com.e247.juke.gui.activities.jukeworld.charts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

import java.util.ArrayList;

class PlayTopTracksClickListener implements View.OnClickListener {
    final JukeWorldChartsActivity activity;

    PlayTopTracksClickListener(JukeWorldChartsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // activity.tracks holds every charted track, not only the three shown, so with ten tracks
        // the first one plays and trackList holds all ten.
        if (activity.tracks.size() > 0) {
            Track track = activity.tracks.get(0);
            ArrayList<Track> trackList = new ArrayList<Track>();

            // Copied into an ArrayList because putParcelableArrayList needs one and tracks.subList
            // views are not one.
            for (Track item : activity.tracks) {
                trackList.add(item);
            }

            Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            Bundle bundle = new Bundle();

            bundle.putParcelable("track", track);
            bundle.putParcelableArrayList("trackList", trackList);
            bundle.putString("title", track.getSubtitle());
            bundle.putString("artist", track.getArtistName());
            // This cover URL comes from getLargeCoverUrl, unlike the single-track listener.
            bundle.putString("coverUrl", track.getLargeCoverUrl());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
