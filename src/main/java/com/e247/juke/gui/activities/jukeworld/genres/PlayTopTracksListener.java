/*
 * Starts the player on the genre's top tracks. The first track is the one played, and the whole
 * list goes along as the queue. The first track's title, artist and large cover are passed as
 * extras.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.PlayerActivity;

import java.util.ArrayList;

class PlayTopTracksListener implements View.OnClickListener {

    final SingleGenreActivity activity;

    PlayTopTracksListener(SingleGenreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If no top tracks are loaded, the tap does nothing.
        if (activity.topTracks.size() > 0) {

            // Because topTracks holds every fetched track, the queue can be longer than the three
            // rows shown on the page.
            Track firstTrack = activity.topTracks.get(0);
            ArrayList<Track> trackList = new ArrayList<Track>();

            // Copies into an ArrayList so the list can be stored as a parcelable list.
            for (Track track : activity.topTracks) trackList.add(track);

            Intent intent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("track", firstTrack);
            // The full list, first track included, is sent under "trackList" next to the single
            // "track" extra.
            bundle.putParcelableArrayList("trackList", trackList);
            bundle.putString("title", firstTrack.getTitle());
            bundle.putString("artist", firstTrack.getArtistName());
            // This cover URL comes from the large cover URL, unlike the single-track listener.
            bundle.putString("coverUrl", firstTrack.getLargeCoverUrl());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The player is started from the activity itself, while TrackClickListener starts it
            // from the base context.
            activity.startActivity(intent);
        }
    }
}
