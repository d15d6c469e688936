/*
 * Starts the player with every track in the artist's list, beginning at the first one, and does
 * nothing when the list is empty. The first track's subtitle, artist name and large cover URL are
 * passed as extras, together with that track and a copy of the full list.
 */
package com.e247.juke.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.e247.juke.entities.Track;

import java.util.ArrayList;

class PlayAllClickListener implements View.OnClickListener
{
    final ArtistActivity activity;

    PlayAllClickListener(ArtistActivity _activity)
    {
        this.activity = _activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.tracks.size() > 0)
        {
            Track firstTrack = activity.tracks.get(0);

            // putParcelableArrayList needs an ArrayList, so the tracks are copied into one
            // whatever list type activity.tracks holds.
            ArrayList<Track> trackList = new ArrayList<Track>();
            for (Track t : activity.tracks)
            {
                trackList.add(t);
            }

            Intent playerIntent = new Intent(activity.getBaseContext(), PlayerActivity.class);
            Bundle playerBundle = new Bundle();
            playerBundle.putParcelable("track", firstTrack);
            playerBundle.putParcelableArrayList("trackList", trackList);
            playerBundle.putString("title", firstTrack.getSubtitle());
            playerBundle.putString("artist", firstTrack.getArtistName());
            // The cover uses the large cover URL here, unlike the single-track click.
            playerBundle.putString("coverUrl", firstTrack.getLargeCoverUrl());

            playerIntent.putExtras(playerBundle);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike the single-track listener, this starts from the activity itself rather than
            // its base context.
            activity.startActivity(playerIntent);
        }
    }
}
